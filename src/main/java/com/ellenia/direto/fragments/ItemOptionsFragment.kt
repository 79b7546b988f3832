/*
 * Drives a screen showing one item's options inside a CoordinatorLayout, bound to an
 * ItemOptionsViewModel whose LiveData it observes. setupViews registers observers for empty,
 * loading, list-visibility and loaded-item state before the base setup runs. When an item arrives,
 * updateToolbarWithItem picks a cover-photo or a plain layout and attaches coordinator behaviors
 * to the image, background, toolbar and list. Launching with request code 452 pauses every
 * Pausable behavior in the container, and onActivityResult resumes them, so the two must stay
 * paired. The status bar colour is switched between transparent and white on resume, button setup,
 * item load and list taps.
 */
package com.ellenia.direto.fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.ellenia.direto.behaviors.ItemOptionsImageBehavior
import com.ellenia.direto.behaviors.ItemRecyclerViewBehavior
import com.ellenia.direto.behaviors.ItemToolbarBehavior
import com.ellenia.direto.databinding.ItemOptionsFragmentBinding
import com.ellenia.direto.extensions.hideSoftKeyboard
import com.ellenia.direto.extensions.setBackgroundDrawable as setViewBackground
import com.ellenia.direto.extensions.setBehavior
import com.ellenia.direto.extensions.setRecyclerItemAmount
import com.ellenia.direto.extensions.setStatusBarColor
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.interfaces.Pausable
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.viewmodel.ItemOptionsViewModel
import com.ellenia.mahaloPoke.R
import kotlinx.android.synthetic.main.item_options_fragment.*

class ItemOptionsFragment : OptionsFragment<ItemOptionsViewModel, ItemOptionsFragmentBinding>() {

    override fun getViewModelClass() = ItemOptionsViewModel::class.java
    override fun getLayoutId() = R.layout.item_options_fragment

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so it replaces the white colour set in setupButtons;
        // loading an item and tapping the list change it again.
        activity.setStatusBarColor(R.color.transparent)
    }

    override fun setupViews() {

        binding.viewModel = viewModel

        // In all three state observers a null value counts as true, so a null isEmpty shows the
        // empty view and a null isLoading shows every loading placeholder.
        viewModel.isEmpty.observe(this, Observer { isEmpty -> updateEmptyView(isEmpty ?: true) })
        viewModel.isLoading.observe(this, Observer { isLoading -> updateLoadingState(isLoading ?: true) })
        viewModel.isRecyclerVisible.observe(this, Observer { isRV -> updateRecyclerVisibility(isRV ?: true) })
        viewModel.loadedItem.observe(this, Observer { item -> updateToolbarWithItem(item) })

        super.setupViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every child whose CoordinatorLayout behavior is Pausable is resumed, whatever the
        // request or result code. The cast requires each child of container to carry
        // CoordinatorLayout.LayoutParams.
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            val behavior = (child.layoutParams as CoordinatorLayout.LayoutParams).behavior
            if (behavior is Pausable) {
                behavior.resume()
            }
        }
    }

    override fun setupToolbarWithBack(toolbar: Toolbar, showBackButton: Boolean) {

        // Without a context nothing changes, not even the support action bar.
        val ctx = context ?: return

        (activity as AppCompatActivity).run {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        toolbar.run {

            navigationIcon = ContextCompat.getDrawable(ctx, R.drawable.ic_keyboard_arrow_down)
            // Back closes the soft keyboard first and then runs the activity's normal back
            // handling, so the down-arrow icon acts as a dismiss.
            setNavigationOnClickListener {
                activity?.hideSoftKeyboard()
                (activity as AppCompatActivity).onBackPressed()
            }
        }
    }

    override fun startIntentForResult(intent: Intent, requestCode: Int) {
        when (requestCode) {

            // Started with the item image as a shared element
            452 -> {
                // Behaviors are paused before the activity starts, and onActivityResult resumes
                // them when the launched screen returns.
                for (i in 0 until container.childCount) {
                    val child = container.getChildAt(i)
                    val behavior = (child.layoutParams as CoordinatorLayout.LayoutParams).behavior
                    if (behavior is Pausable) {
                        behavior.pause()
                    }
                }
                image.run {

                    // The transition name comes from a string resource, so the launched activity
                    // must give its image the same name for the shared element to match.
                    ViewCompat.setTransitionName(
                        this,
                        getString(R.string.item_image_transition_name)
                    )

                    val options =
                        activity?.let {
                            ActivityOptionsCompat.makeSceneTransitionAnimation(
                                it,
                                Pair(this, ViewCompat.getTransitionName(this))
                            )
                        }

                    (activity as AppCompatActivity).startActivityFromFragment(
                        this@ItemOptionsFragment,
                        intent,
                        requestCode,
                        options?.toBundle()
                    )
                }
            }

            else -> super.startIntentForResult(intent, requestCode)
        }
    }

    override fun setupButtons() {

        setupToolbarWithBack(toolbar)

        activity.setStatusBarColor(R.color.white)

        itemRecyclerView.run {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@ItemOptionsFragment.adapter
            itemAnimator = null
        }

        super.setupButtons()
    }

    override fun setItemAmount(amount: Int?) {
        // A null amount is ignored; otherwise the list shows the amount and the soft keyboard is
        // closed.
        amount?.let {
            itemRecyclerView.setRecyclerItemAmount(it)
            hideKeyboard()
        }
    }

    private fun updateEmptyView(empty: Boolean?) {
        emptyView.visibility = if (empty == true) View.VISIBLE else View.GONE
    }

    // All seven loading placeholders follow one flag, so they appear and disappear together.
    private fun updateLoadingState(isLoading: Boolean?) {
        loading.visibility = if (isLoading == true) View.VISIBLE else View.GONE
        loadingHeader.visibility = if (isLoading == true) View.VISIBLE else View.GONE
        loadingProperty.visibility = if (isLoading == true) View.VISIBLE else View.GONE
        loadingNotes.visibility = if (isLoading == true) View.VISIBLE else View.GONE
        loadingOptionTwo.visibility = if (isLoading == true) View.VISIBLE else View.GONE
        loadingOptionOne.visibility = if (isLoading == true) View.VISIBLE else View.GONE
        loadingOptionThree.visibility = if (isLoading == true) View.VISIBLE else View.GONE
    }

    private fun updateRecyclerVisibility(rv: Boolean?) {
        itemRecyclerView.visibility = if (rv == true) View.VISIBLE else View.GONE
        // The actions wrapper is always shown or hidden together with the list.
        actionsWrapper.visibility = if (rv == true) View.VISIBLE else View.GONE
    }

    private fun updateToolbarWithItem(item: Item?) {

        toolbar.title = item?.name
        // The title is set but drawn fully transparent, since argb(0, 0, 0, 0) has zero alpha.
        toolbar.setTitleTextColor(Color.argb(0, 0, 0, 0))

        val coverPhoto = item?.cover_photo
        // Returning here leaves the title set but applies no tint, image or behaviors.
        val ctx = context ?: return
        val navigationIcon = toolbar.navigationIcon ?: return

        // Null and empty values both take the plain layout in the else branch.
        val hasCoverPhoto = !coverPhoto.isNullOrEmpty()

        val tintColor: Int
        // With a photo, a white icon sits over the image, the window background turns transparent,
        // and taps above the list can collapse back to the photo.
        if (hasCoverPhoto) {
            tintColor = ContextCompat.getColor(ctx, R.color.white)
            activity?.window?.decorView?.setBackgroundColor(
                ContextCompat.getColor(ctx, R.color.transparent)
            )
            image.setBehavior(ItemOptionsImageBehavior(itemRecyclerView))
            Glide.with(ctx)
                .load(ImageUrlHandler.buildUrl(coverPhoto))
                .into(image)

            setupPhotoClickListener()

        } else {

            // Without a photo, the toolbar gets a solid white background and a black icon.
            tintColor = ContextCompat.getColor(ctx, R.color.black)

            toolbar.setViewBackground(ColorDrawable(
                ContextCompat.getColor(
                    ctx,
                    R.color.white
                )
            ))

            (loading.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                toolbar.height
            // The loading view was just offset by the toolbar's current height; here the list's
            // top padding is zeroed while its left, right and bottom padding are kept.
            with(itemRecyclerView) {
                setPadding(paddingLeft, 0, paddingRight, paddingBottom)
            }
        }

        // The tinted drawable replaces the icon read at the start of this method.
        toolbar.navigationIcon = DrawableHelper.tint(navigationIcon, tintColor)

        // The background gets the same behavior class as the photo and is tied to the list in both
        // branches.
        background.setBehavior(ItemOptionsImageBehavior(itemRecyclerView))

        toolbar.setBehavior(
            ItemToolbarBehavior(
                itemRecyclerView,
                toolbar,
                ctx,
                hasCoverPhoto
            )
        )

        itemRecyclerView.setBehavior(ItemRecyclerViewBehavior(itemRecyclerView))

        activity.setStatusBarColor(R.color.transparent)
    }

    private fun setupPhotoClickListener() {
        // Every single tap turns the status bar white before the code checks where the tap landed.
        itemRecyclerView.setOnSingleTapUpListener {
            activity.setStatusBarColor(R.color.white)
            val point = intArrayOf(0, 0)
            // getLocationOnScreen writes the row's screen y into point[1], which uses the same
            // coordinates as rawY. If the first row's top is at 600 px, a tap at rawY 400
            // collapses and a tap at 700 does not. A null event counts as rawY 0.
            itemRecyclerView.getChildAt(0).getLocationOnScreen(point)
            // A tap above the first list row lands on the photo
            if ((it?.rawY?.toInt() ?: 0) < point[1]) viewModel.collapse()
            // Returning false leaves the tap unconsumed.
            false
        }
    }
}
