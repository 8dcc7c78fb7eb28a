package adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** A pager of the verify-email screen's pages in the centre colour [mainColor]; it has no pages. */
@Suppress("DEPRECATION")
class ScreenPagerAdapter(fm: FragmentManager, val mainColor: Int) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = 0

    override fun getItem(position: Int): Fragment = throw IndexOutOfBoundsException("No page $position")
}
