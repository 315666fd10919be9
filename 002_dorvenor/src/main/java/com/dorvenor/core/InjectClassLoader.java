package com.dorvenor.core;

import com.dorvenor.host.utils.Log91;

/**
 * 先从插件类加载器查找类，找不到再交给宿主类加载器
 */
public class InjectClassLoader extends ClassLoader {


    private ClassLoader externalClassLoader;


    public InjectClassLoader(ClassLoader mHostClassLoader, ClassLoader mPluginClassLoader) {
        super(mHostClassLoader);
        this.externalClassLoader = mPluginClassLoader;
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {

        //外部类加载器不为空,先查找外部的类资源,插件资源
        if (externalClassLoader != null) {
            try {
                Class<?> clazz = externalClassLoader.loadClass(name);
                if (clazz != null) {
                    return clazz;
                }
            } catch (ClassNotFoundException e) {
                Log91.i("wj", "插件类加载器找不到类" + "->" + name + " 错误信息" + e.getMessage());
            }
        }

        //宿主
        Class<?> clazz = super.loadClass(name);//只能加载这个子类能加载到的类(在自己内部找, 找不到就找父加载器)

       if (clazz == null) {
            Log91.i("wj", "系统类加载器也没有加载到类" + "->" + name);
        }
        return clazz;
    }

}
