/*
 * Feeds a list of strings to a wheel picker; the list is stored by reference, so the count and
 * each item are always read from its current contents.
 */
package bean.adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

/**
 * 滚轮选择器的字符串列表适配器
 */
public class ArraWheelAdapter implements WheelAdapter<String> {

    private List<String> items;

    public ArraWheelAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        return items.get(index);
    }
}
