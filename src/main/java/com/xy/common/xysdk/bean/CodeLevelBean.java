/*
 * Plain holder for a code with its label, level and description, kept in public fields with no
 * behavior.
 */
package com.xy.common.xysdk.bean;

public class CodeLevelBean {
    public int code;
    public String label;
    public int level;
    public String desc;
}
