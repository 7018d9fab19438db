package cn.com.renvevex.core.pojos;

/**
 * 用户模型接口
 */
public interface BaseUser {

}
