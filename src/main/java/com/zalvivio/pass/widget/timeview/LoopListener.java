/*
 * Callback through which a picker wheel reports its newly selected item index.
 */
package com.zalvivio.pass.widget.timeview;

public interface LoopListener{
    void onItemSelect(int item);
}
