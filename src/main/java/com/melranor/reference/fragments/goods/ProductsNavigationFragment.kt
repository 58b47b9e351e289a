/*
 * Pages through a list of shop items with one ProductFragment per item. getInstance packs the
 * items and start page into arguments, and onCreate wraps them in a PagesSource. onViewCreated
 * then hands that source to the pager adapter, so onCreate must run first. Activity results go on
 * to the visible page.
 */
package com.melranor.reference.fragments.goods

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.View

import com.melranor.client.models.ShopItem
import com.melranor.config.common.Config
import com.melranor.reference.R
import com.melranor.reference.fragments.InjectAbstractFragment

class ProductsNavigationFragment : InjectAbstractFragment() {

    override val layoutRes: Int = R.layout.fragment_products_navigation


    lateinit var pagesSource: PagesSource

    override val title: String
        get() = Config.get().provider().getOptString("offer_screen_title", context, getString(R.string.product_title))

    lateinit var viewPager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val items = arguments?.getSerializable(ITEMS_KEY) as ArrayList<ShopItem>
        // getInt gives 0 for a missing key and null only when there are no arguments, and the
        // elvis below maps that null to 0 as well.
        val initialPage = arguments?.getInt(CURRENT_PAGE_KEY)

        pagesSource = object : PagesSource {
            override fun initialPage(): Int = initialPage ?: 0

            override fun count(): Int = items.size

            // The pager asks only for pages below count(), so the index stays in range.
            override fun itemForPage(page: Int): ShopItem = items[page]
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.pager_products) as ViewPager
        viewPager.adapter = ProductPagesAdapter(childFragmentManager, pagesSource)
        viewPager.currentItem = pagesSource.initialPage()

    }

    // The pages' ModificationsFragment answers here (a target shares its FragmentManager); the shown page gets it.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // FragmentStatePagerAdapter keeps neighbouring pages alive but marks only the current one
        // as visible, so one page receives the result.
        childFragmentManager.fragments.filter { it.userVisibleHint }.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    companion object {

        val ITEMS_KEY = "ITEMS_KEY"
        val CURRENT_PAGE_KEY = "CURRENT_PAGE_KEY"

        fun getInstance(items: List<ShopItem>, initialPage: Int): ProductsNavigationFragment {
            val productsNavigationFragment = ProductsNavigationFragment()
            // The bundle is sized for the two entries below; the page number is stored boxed, and
            // getInt reads it back.
            val bundle = Bundle(2)
            bundle.putSerializable(ITEMS_KEY, ArrayList(items))
            bundle.putSerializable(CURRENT_PAGE_KEY, initialPage)
            productsNavigationFragment.arguments = bundle
            return productsNavigationFragment
        }
    }

    class ProductPagesAdapter(fm: FragmentManager?, private val source: PagesSource) : FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            return source.count()
        }

        override fun getItem(position: Int): Fragment {
            // A page is rebuilt from the item id alone, and the adapter creates and restores these
            // fragments on demand.
            return ProductFragment.getInstance(source.itemForPage(position).id)
        }
    }

    interface PagesSource {
        fun initialPage(): Int

        fun count(): Int

        fun itemForPage(page: Int): ShopItem
    }

}
