/*
 * Abstract serializable base that shares a charset name and a namespace constant with subclasses.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {
    
    public static final String CHARSET="UTF-8";
    public static final String NAMESPACE="exampleco";
    
}
