/*
 * Property delegate that creates a fragment's view binding from requireView() on first read,
 * caches it, and runs the root-view configurations on each new binding. When the fragment is
 * created it starts observing viewLifecycleOwnerLiveData. For each view lifecycle that appears, it
 * adds an observer that clears the cache on that view's destroy, so the next view gets a fresh
 * binding.
 */
package com.selvotix.melodica.common

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Binds the fragment view on first access after onCreateView and drops the binding when the view
 * is destroyed, so it must not be read outside the view lifecycle.
 */
class FragmentViewBindingDelegate<T : ViewBinding>(
    fragment: Fragment,
    private val viewBindingFactory: (View) -> T,
    private val rootViewConfigurations: List<(view: View, fragment: Fragment) -> Unit>
) : ReadOnlyProperty<Fragment, T> {

    /**
     * Null before the first read and after each view is destroyed.
     */
    private var binding: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // The fragment is the owner, so this observation lasts as long as the fragment; a
                // null view owner is passed over by the safe calls.
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
                    viewLifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            binding = null
                        }
                    })
                }
            }
        })
    }

    /**
     * A cached binding is returned as is; otherwise requireView throws when the fragment has no
     * view at that moment.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding ?: viewBindingFactory(thisRef.requireView()).also { newBinding ->
            binding = newBinding
            // Configurations run in list order, only for a newly created binding, never on cached
            // reads.
            rootViewConfigurations.forEach { it(newBinding.root, thisRef) }
        }
}
