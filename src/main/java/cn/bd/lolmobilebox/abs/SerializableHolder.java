package cn.bd.lolmobilebox.abs;

import java.io.Serializable;

/**
 * 实现了Serializable接口的基类
 * 
 * @see Serializable
 */
public abstract class SerializableHolder implements Serializable {

}
