/*
 * Adds no fields or methods to BaseInfo; it only fixes its own serialVersionUID.
 */
package com.zalneno.mobile.hnds.model;

/**
 * 
 * @ClassName RegisterResult
 * @Description 注册返回结果
 */
public class RegisterResult extends BaseInfo 
{

    private static final long serialVersionUID = 399622287592328158L;
}
