package com.valsavik.cattlejob.entity;

/**
 * 职位（Activity_HotJob只声明了它的列表，未读写任何字段）
 */
public class Job {

}
