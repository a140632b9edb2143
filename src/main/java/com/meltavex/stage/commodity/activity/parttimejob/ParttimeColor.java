/*
 * Maps six ability attribute names to indexes 0 to 5, one per constant. getName(String) returns
 * the index of the constant whose name matches. An unknown name gives 0, the same index as 沟通力, so
 * a caller cannot tell the two apart. The setters change the shared constants for every later
 * caller.
 */
package com.meltavex.stage.commodity.activity.parttimejob;

/**
* 兼职能力属性名称及对应索引
*/
public enum ParttimeColor {
    RED("沟通力",0),//沟通力
    GREEN("学习力",4),//学习力
    BLANK("诚信度",2),//诚信度
    YELLO("经验值",5),//经验值
    k("抗压性",1),//抗压性
    z("执行力",3);//执行力
    /**
     * 索引
     */
    private int index;
    /**
     * 类型名字
     */
    private String name;
    ParttimeColor( String name , int index ){
        this.name = name;
        this.index = index;
    }
    public int getIndex() {
        return index;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    
    public static  int getName( String name ){
        for ( ParttimeColor type : ParttimeColor.values() ) {
            if( type.getName().equals( name ) ) {
                return type.index;
            }
        }
        return 0;
    }
}
