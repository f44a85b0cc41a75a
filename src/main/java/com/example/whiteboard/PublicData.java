/*
 * Mutable globals read by the drawPaint classes: the image's true and displayed sizes and the
 * whiteboard view size; -1 means the true size is unset.
 */
package com.example.whiteboard;

public class PublicData {
    public static int allPageNum = 0;
    public static int imageTrueWidth = -1;//获取图片的真实宽度
    public static int imageTrueHeight = -1;//获取图片的真实高度

    public static int imageWidth = 0;//根据布局文件的宽高算出图片的准确宽高
    public static int imageHeight = 0;
    public static int whiteBoardViewWidth = 0;//获取白板视图布局的宽度
    public static int whiteBoardViewHeight = 0;//获取白板视图布局的高度
}
