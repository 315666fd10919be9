package com.dorvenor.core;

import java.util.Observable;

public class HostObservable extends Observable {

    public void setChangeByData(String data) {

        setChanged();

        notifyObservers(data);

    }

}
