/*
 * Supplies a grid with one checkbox per evaluation tag, each labelled with the tag text, ticked
 * and disabled so it shows but can't be changed; item ids are simply the positions.
 */
package com.zalvivio.network.car.adapter

import android.content.Context
import android.support.v7.widget.AppCompatCheckBox
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.zalvivio.pass.R

/**
 * The tags of a taxi trip's evaluation, shown checked and read-only in a grid.
 */
class TaxiEvaluationGridAdapter(private val context: Context, private val tags: ArrayList<String>) : BaseAdapter() {

    override fun getCount() = tags.size

    override fun getItem(position: Int) = tags[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as it is, so the text, checked and enabled states have to be
        // set again on every call, as below.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_evaluation_grid_view, parent, false)
        val box = view.findViewById<AppCompatCheckBox>(R.id.itemEvaluationBox)
        box.text = tags[position]
        box.isChecked = true
        box.isEnabled = false
        return view
    }
}
