package com.ixnevik.sharecontent;

public final class R {
}
