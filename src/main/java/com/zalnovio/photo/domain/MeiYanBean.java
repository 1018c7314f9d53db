package com.zalnovio.photo.domain;

public class MeiYanBean {
    public String name;
    // current: seek-bar progress 0..100; min/max: the values at progress 0 and 100
    public int current, min, max;

    public MeiYanBean(String name, int current, int min, int max) {
        this.name = name;
        this.current = current;
        this.min = min;
        this.max = max;
    }
}
