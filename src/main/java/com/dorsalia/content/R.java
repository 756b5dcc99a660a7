package com.dorsalia.content;

public final class R {
}
