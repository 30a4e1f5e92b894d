// Stand-in for the AVOS Cloud SDK's com.avos.avoscloud.AVException (the stand-in never reports one).
package com.avos.avoscloud;

public class AVException extends Exception {
}
