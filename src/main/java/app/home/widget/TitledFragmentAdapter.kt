/*
 * Serves a fixed fragment list to a ViewPager whose pages stay in the FragmentManager once
 * created, with titles read from titles by position.
 */
package app.home.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

class TitledFragmentAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: Array<String>
) :
    FragmentPagerAdapter(fm) {

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * POSITION_UNCHANGED keeps existing pages in place when notifyDataSetChanged is called.
     */
    override fun getItemPosition(any: Any): Int {
        return PagerAdapter.POSITION_UNCHANGED
    }
}
