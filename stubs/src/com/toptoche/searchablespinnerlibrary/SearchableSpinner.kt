/*
 * Stand-in for com.toptoche.searchablespinnerlibrary.SearchableSpinner, which is not served: a plain
 * Spinner that layouts can inflate.
 */
package com.toptoche.searchablespinnerlibrary

import android.content.Context
import android.util.AttributeSet
import android.widget.Spinner

class SearchableSpinner(context: Context, attrs: AttributeSet?) : Spinner(context, attrs)
