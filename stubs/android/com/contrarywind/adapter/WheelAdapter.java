package com.contrarywind.adapter;

/**
 * Stand-in for the wheel-view library's adapter type (not served here): the items a
 * com.contrarywind.view.WheelView shows.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
