// Stand-in for Android-PickerView's wheelview (not served by any registry): an item that gives the text a
// picker shows for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
