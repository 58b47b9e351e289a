package com.melranor.reference.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife

/**
 * Content screen built from layoutRes; the fragment's ButterKnife fields are bound before a
 * subclass's onViewCreated body runs and keep their views until the next bind.
 */
abstract class InjectAbstractFragment : BasicContentFragment() {

    abstract val layoutRes: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ButterKnife.bind(this, view)
        super.onViewCreated(view, savedInstanceState)
    }
}
