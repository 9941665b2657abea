package com.example.huilingquanapp.view

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/** A divider line between the items of a list, in the theme's list divider. */
class MyDividerItemDecoration(context: Context?, orientation: Int) : DividerItemDecoration(context!!, orientation)
