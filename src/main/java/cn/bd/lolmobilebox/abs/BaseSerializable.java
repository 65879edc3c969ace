package cn.bd.lolmobilebox.abs;

import java.io.Serializable;

/**
 * 实现了Serializable接口的Object基类
 * 
 * @see Serializable
 */
public abstract class BaseSerializable implements Serializable {

}
