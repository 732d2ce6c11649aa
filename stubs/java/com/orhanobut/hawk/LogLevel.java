package com.orhanobut.hawk;

/** Stand-in for Hawk 1.x's log levels; the stand-in logs nothing. */
public enum LogLevel { FULL }
