/*
 * Empty class with no fields or methods beyond the default constructor.
 */
package com.dorvenor.plugin.hezi.bean.account;

public class FlashData {
}
