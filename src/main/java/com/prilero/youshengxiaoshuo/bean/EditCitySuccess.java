/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.prilero.youshengxiaoshuo.bean;

public class EditCitySuccess {
}
