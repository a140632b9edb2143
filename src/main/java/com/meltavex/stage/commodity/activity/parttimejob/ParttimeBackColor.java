/*
 * Maps job category display names to background color ints. The static getName(String) walks
 * values() in declaration order and returns the color of the first constant whose name equals the
 * argument. The setters change the shared enum constant itself, so a change is seen by every later
 * lookup.
 */
package com.meltavex.stage.commodity.activity.parttimejob;

/**
 * 类型对应的背景色
 */
public enum ParttimeBackColor {
    cxy("促销员",-6303511),//促销员
    fwy("服务员",-7611177),//服务员
    pdy("派单员",-4204158),//派单员
    hwy("话务员",-1714280),//话务员
    ba("保安",-7087390),//保安
    scy("送餐员",-6430286),//送餐员
    fy("翻译",-2048021),//翻译
    jz("家教",-1588057),//家教
    ly("礼仪",-674648),//礼仪
    syy("收银员",-4605451),//收银员
    kf("客服",-1592623),//客服
    moren("moren",-2302756);//默认值
    
    private int index;
    
    private String name;
    
    ParttimeBackColor(String name , int index ){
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



    /**
     * 根据name获取颜色值
     * @param name
     * @return
     */
    public static  int getName(String name){
        // A lookup of "moren" matches the last constant; any other unknown name falls through to
        // the fixed value below.
        for(ParttimeBackColor type: ParttimeBackColor.values()){
            if(type.getName().equals(name)){
                return type.index;
            }
        }
        //未匹配时使用收银员的颜色
        return -4605451;
    }
}
