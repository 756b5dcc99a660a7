package com.dorsalia.tencent;

public final class R {
}
