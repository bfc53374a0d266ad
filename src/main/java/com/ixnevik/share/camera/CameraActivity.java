package com.ixnevik.share.camera;

import android.app.Activity;

/**
 * 一个抽象的基类，用于适应多态的摄像功能，当实现压缩功能或者需要对本机的摄像头进行操作的时候才继承此类
 * 
 */
public abstract class CameraActivity extends Activity {

}
