/*
 * Lists image-processing operations with int codes 0 to 16, a string name and a description, and
 * maps a name back to its constant.
 */
package com.common.file.entity;

public enum  OssTypeEnum {

    RESIZE(0,"resize","图片缩放"),
    WATERMARK(1,"watermark","图片水印"),
    CROP(2,"crop","自定义裁剪"),
    QUALITY(3,"quality","质量变换"),
    FORMAT(4,"format","转换图片格式"),
    INFO(5,"info","获取信息"),
    /**
     * The name differs from the constant, so a lookup must use auto-orient.
     */
    AUTO(6,"auto-orient","自适应方向"),
    CIRCLE(7,"circle","内切圆"),
    INDEXCROP(8,"indexcrop","索引切割"),
    ROUNDED(9,"rounded-corners","圆角矩形"),
    BLUR(10,"blur","模糊效果"),
    ROTATE(11,"rotate","旋转"),
    INTERLACE(12,"interlace","渐进显示"),
    AVERAGE(13,"average-hue","获取图片主色调"),
    BRIGHT(14,"bright","亮度"),
    SHARPEN(15,"sharpen","锐化"),
    CONTRAST(16,"contrast","对比度");



    private int value;
    private String type;
    private String desc;

    OssTypeEnum(int value,String type ,String desc) {
        this.value = value;
        this.type = type;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the constants in declaration order with a case-sensitive equals. It returns null when
     * nothing matches, including for a null argument. For example, resize gives RESIZE, but Resize
     * gives null.
     */
    public static OssTypeEnum getOssType(String type){
        OssTypeEnum[] values = values();
        for (OssTypeEnum ossTypeEnum: values) {
            if(ossTypeEnum.getType().equals(type)){
                return ossTypeEnum;
            }
        }
        return null;
    }
}
