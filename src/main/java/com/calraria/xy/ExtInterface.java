/*
 * A one-method callback receiving a single string argument, so a lambda can implement it.
 */
package com.calraria.xy;

/**
 * Sdk回调接口，各平台的sdk实现
 */
interface ExtInterface {
    void call(String arg); 
}
