package com.velvera.jmvc;

/**
 * This class contains the response passed from a model to its views
 */
public class Result {

}
