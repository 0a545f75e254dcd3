package cn.mirarix.simpleAuth;

import java.io.Serializable;

/**
 * implement for own authentication. this class should be the super class for all like DNInfo, UserAndPass... 
 *
 */
public interface AuthInfo extends Serializable{};
