package com.meltavex.stage.my.entity;

/**
 * 兼职技能：名称（见 ParttimeColor）和加分值，0 为不要求
 */
public class JobSkill {

	public String name;
	public int value;
}
