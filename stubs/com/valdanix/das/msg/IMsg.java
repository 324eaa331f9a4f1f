package com.valdanix.das.msg;

/**
 * @description: 消息接口
 * Stand-in for the maker's das library, which can't be had: the type of every message.
 */
public interface IMsg {
}
