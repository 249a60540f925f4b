package com.velvera.jmvc;

/**
 * It contains information to be passed to methods
 *
 */
public class Pack {

}
