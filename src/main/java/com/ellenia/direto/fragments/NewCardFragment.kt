/*
 * Runs a step-by-step card entry form. A view pager holds one masked input per card field, and
 * each edit is mirrored onto a card preview and also sent to the view model by field index. The
 * view model answers through LiveData streams, which setupViews connects to helpers in the
 * companion object. Those helpers are private extensions on the fragment, so they can reach its
 * synthetic views and its private state. The error helpers share savedFieldBackground, the
 * order-details toggle uses detailsExpanded, and the two card sides share the pair of flip
 * animator sets.
 */
package com.ellenia.direto.fragments

import android.Manifest
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.ellenia.direto.databinding.NewCardFragmentBinding
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.extensions.orPlaceholder
import com.ellenia.direto.extensions.setBackgroundCompat
import com.ellenia.direto.extensions.setVisible
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.extensions.toCurrency
import com.ellenia.direto.helpers.DialogHelper
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.model.CardBrand
import com.ellenia.direto.model.CardField
import com.ellenia.direto.model.CartDetails
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.Ask
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.utils.InputMask
import com.ellenia.direto.utils.SimplePagerAdapter
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.utils.TextChangeObserver
import com.ellenia.direto.utils.TransitionListener
import com.ellenia.direto.utils.Utils
import com.ellenia.direto.viewmodel.NewCardViewModel
import com.ellenia.direto.viewmodel.data.NewCardData
import com.ellenia.direto.widgets.GenericMaskedInput
import com.ellenia.mahaloPoke.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding.view.focusChanges
import com.jakewharton.rxbinding.view.layoutChanges

import kotlinx.android.synthetic.main.new_card_fragment.*
import kotlinx.android.synthetic.main.new_card_fragment.view.*

import rx.Subscriber

class NewCardFragment : BaseFragment<NewCardViewModel, NewCardFragmentBinding>() {
	override fun getViewModelClass() = NewCardViewModel::class.java

	override fun getLayoutId() = R.layout.new_card_fragment

	/**
	 * A field's position in this list, its pager page and the index passed to setFieldValue are
	 * the same number, 0 to 3. showFieldError and clearFieldError index this list with the view
	 * model's index, so that index must stay in this range. The trailing lambda is each field's
	 * onDone, run from the keyboard's editor action.
	 */
	private val fields = listOf(
		CardField(
			R.string.card_number,
			InputType.TYPE_CLASS_NUMBER,
			0,
			TextChangeObserver {
				// The preview is updated straight from the typed text before the view model sees
				// the value, so the card face follows each keystroke.
				setCardNumber(it)
				viewModel.setFieldValue(it, 0)
			},
			InputMask.CardNumber()
		) {
			viewModel.nextStep()
		},
		CardField(
			R.string.cardholder_name,
			InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS,
			1,
			TextChangeObserver {
				setCardholderName(it)
				viewModel.setFieldValue(it, 1)
			},
			InputMask.CardHolderName()
		) {
			viewModel.nextStep()
		},
		CardField(
			R.string.card_expiry_hint,
			InputType.TYPE_CLASS_NUMBER,
			2,
			TextChangeObserver {
				setCardExpiry(it)
				viewModel.setFieldValue(it, 2)
			},
			InputMask.MonthYear()
		) {
			viewModel.nextStep()
		},
		CardField(
			R.string.card_cvv_hint,
			InputType.TYPE_CLASS_NUMBER,
			3,
			TextChangeObserver {
				setCardCvv(it)
				viewModel.setFieldValue(it, 3)
			},
			InputMask.Cvv()
		) {
			viewModel.nextStep()
		}
	)

	/**
	 * Holds the field's own background while the error drawable replaces it, so clearFieldError
	 * can put it back. It is null when no error is showing.
	 */
	private var savedFieldBackground: Drawable? = null

	/**
	 * True while the order details panel is open. toggleOrderDetails reads it to choose collapse
	 * or expand, then flips it.
	 */
	private var detailsExpanded = false

	override fun setupViews() {
		// The fragment is the lifecycle owner of every observer, so updates reach these helpers
		// only while the fragment is active.
		viewModel.stepIndex.observe(this, Observer { setCardPage(it) })
		viewModel.brandColor.observe(this, Observer { updateCardBackground(it) })
		viewModel.brandImage.observe(this, Observer { loadCardFlag(it) })
		viewModel.brandName.observe(this, Observer { setCardFlagLabel(it) })
		viewModel.cardNumberField.observe(this, Observer { setCardNumber(it) })
		viewModel.cardholderField.observe(this, Observer { setCardholderName(it) })
		viewModel.expiryField.observe(this, Observer { setCardExpiry(it) })
		viewModel.cvvField.observe(this, Observer { setCardCvv(it) })
		viewModel.errorMessage.observe(this, Observer { showFieldError(it) })
		viewModel.stepChanged.observe(this, Observer { clearFieldError(it) })
		viewModel.brandsList.observe(this, Observer { setCardBrands(it) })
		viewModel.installmentCount.observe(this, Observer { setBrandsPosition(it) })
		viewModel.cartDetails.observe(this, Observer { showCartDetails(it) })
		// Both pager buttons use one binder; only the target button differs.
		viewModel.nextButton.observe(this, Observer { bindPagerButton(rightButton, it) })
		viewModel.backButton.observe(this, Observer { bindPagerButton(leftButton, it) })
		viewModel.cardSideLiveData.observe(this, Observer { animateCardSide(it) })
		viewModel.resultPending.observe(this, Observer {
			hideKeyboard()
		})
		viewModel.transitionLiveData.observe(this, Observer { onTransition(it) })
		viewModel.gotoInstallments.observe(this, Observer { setFinishOrderEnabled(it) })
		viewModel.installmentsVisible.observe(this, Observer { setFinishOrderLabel(it) })
		viewModel.gotoAddress.observe(this, Observer {
			onBillingAddressNeeded()
		})
		viewModel.installmentAmount.observe(this, Observer { setTotalValue(it) })
		// Gives the layout's data-binding expressions access to the same view model that the
		// observers above listen to.
		binding.viewModel = viewModel
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Styling and the pre-draw hook are installed before the listeners and the pager adapter
		// are set up.
		initViews()

		// A tap on the order summary row expands or collapses the breakdown, and the finish button
		// inside it has its own click listener.
		finishOrder.setOnClickListener {
			toggleOrderDetails()
		}

		finishOrder.finishOrderBtn.setOnClickListener {
			viewModel.finishOrder()
		}

		optionsImageButton.setOnClickListener {
			cardSecurityInfoDialog.show(childFragmentManager, null)
		}
		scanCardButton.setOnClickListener {
			scanCard()
		}

		optionsButton.setOnClickListener {
			acceptedBrandsDialog.show(childFragmentManager, null)
		}

		// The binder fills each page from its CardField. If a page's root view is not a
		// GenericMaskedInput, nothing is bound, so that field's fieldView stays null and error
		// highlighting skips it.
		val adapter = SimplePagerAdapter(
			fields,
			R.layout.card_details_field,
			{ field: CardField, itemView: View ->
				(itemView as? GenericMaskedInput)?.let {
					// Keeps a reference to the input so the error helpers can swap its background
					// later.
					field.fieldView = it
					it.setHint(field.hintRes)
					it.inputType = field.inputType
					it.setInputMask(field.inputMask)
					// The field's text once its mask laid it out, not the keystroke's
					it.doAfterTextChanged { _ -> field.textChangeObserver.afterTextChanged(it.text) }
					// Returning true consumes the editor action, so only onDone reacts to the
					// keyboard's action key.
					it.setOnEditorActionListener { _, _, _ ->
						field.onDone()
						true
					}
					// Autofill requests are tied to each input's focus and first layout.
					setupAutoFill(it, itemView.context)
				}
			}
		)

		viewpager.adapter = adapter
		// Keeps all four pages alive, so the stored fieldView references stay attached and typed
		// text survives paging back and forth.
		viewpager.offscreenPageLimit = fields.size
	}

	private fun initViews() {
		// Nothing is set up if the fragment is no longer attached.
		val context = context ?: return
		val activity = activity ?: return

		val white = ContextCompat.getColor(context, R.color.white)

		// Resumes the postponed shared element transition once the card preview is laid out
		val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
			override fun onPreDraw(): Boolean {
				// Removing the listener first makes it fire only once. Returning true lets that
				// frame draw, and the postponed enter transition then starts from a laid-out
				// preview.
				cardPreview.viewTreeObserver.removeOnPreDrawListener(this)
				activity.supportStartPostponedEnterTransition()
				return true
			}
		}
		finishOrderBtn.tintBackground(AppSettings.default.color)
		StatusBarColor.setColor(activity, AppSettings.default.color, true)
		setupToolbarWithBack(toolbar)
		cardContainer.setBackgroundColor(white)
		cardPreview.viewTreeObserver.addOnPreDrawListener(preDrawListener)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return super.onCreateView(inflater, container, savedInstanceState)?.also {
			// The shared element transition matches views by this name, so it must equal the name
			// the opening screen gives its card view.
			ViewCompat.setTransitionName(it.cardPreview, getString(R.string.card_preview_transition_name))
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	/**
	 * Created on first use only, and shown through the child fragment manager.
	 */
	private val acceptedBrandsDialog by lazy {
		activity?.let { Fragment.instantiate(it, CardBrandsFragment::class.java.name) } as CardBrandsFragment
	}

	private val cardSecurityInfoDialog by lazy {
		activity?.let { Fragment.instantiate(it, CardSecurityInfoFragment::class.java.name) } as CardSecurityInfoFragment
	}

	/**
	 * Each animator set is kept for the life of the fragment, so a flip to one side can end the
	 * flip to the other side if it is still running.
	 */
	private val FrontFlipAnimator = AnimatorSet()
	private val BackFlipAnimator = AnimatorSet()

	private fun setupAutoFill(input: GenericMaskedInput, context: Context) {
		// Every time an input gains focus, an autofill request is made. Errors are swallowed by
		// the empty handler.
		input.focusChanges()
			.subscribe({ hasFocus ->
				if (hasFocus) {
					viewModel.requestAutoFill(context)
				}
			}, { })
		// first() limits this to the input's first layout pass, so each page asks for autofill
		// once on appearing.
		input.layoutChanges()
			.first()
			.subscribe({ viewModel.requestAutoFill(context) }, { })
	}

	/**
	 * Private extensions on NewCardFragment, so they can use the fragment's views and private
	 * fields while being declared here.
	 */
	companion object {
		private fun NewCardFragment.setCardPage(index: Int) {
			viewpager.setCurrentItem(index, true)
		}

		private fun NewCardFragment.updateCardBackground(colorRes: Int) {
			val context = context ?: return
			// The back face is recoloured with the brand colour, and the same tinted drawable
			// becomes the new front layer.
			val background = DrawableHelper.tint(card_back_background.drawable, ContextCompat.getColor(context, colorRes))

			val drawables = arrayOfNulls<Drawable>(2)
			drawables[0] = card_background.drawable
			drawables[1] = background
			// Layer 0 is the current front image and layer 1 the newly tinted one. startTransition
			// fades from 0 to 1 over 500 ms.
			val transitionDrawable = TransitionDrawable(drawables)

			card_back_background.setImageDrawable(background)
			card_background.setImageDrawable(transitionDrawable)
			transitionDrawable.startTransition(500)
		}

		private fun NewCardFragment.loadCardFlag(url: String) {
			// An empty URL clears any flag already loaded instead of trying a request.
			if (url.isEmpty()) {
				Glide.with(this).clear(card_flag_image)
				return
			}

			Glide.with(this)
				.load(ImageUrlHandler.buildUrl(url))
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(card_flag_image)
		}

		private fun NewCardFragment.setCardFlagLabel(label: String) {
			// INVISIBLE rather than GONE keeps the label's space, so the layout does not shift
			// when a brand is recognised.
			label_flag.visibility = if (label.isEmpty()) View.INVISIBLE else View.VISIBLE
			card_flag.text = label
		}

		private fun NewCardFragment.setCardNumber(number: String) {
			card_number.text = number.orPlaceholder("XXXX XXXX XXXX XXXX")
		}

		private fun NewCardFragment.setCardholderName(name: String) {
			cardholder_name.text = name.orPlaceholder("XXXX XXXX XXXX")
		}

		private fun NewCardFragment.setCardExpiry(expiry: String) {
			card_expiry.text = expiry.orPlaceholder("MM/AA")
		}

		private fun NewCardFragment.setCardCvv(cvv: String) {
			// The CVV is shown as given, with no placeholder.
			card_cvv.text = cvv
		}

		private fun NewCardFragment.showFieldError(error: NewCardData.Error) {
			val context = context ?: return
			val index = error.index
			val message = error.message

			// Nothing changes if the error drawable cannot be resolved.
			ContextCompat.getDrawable(context, R.drawable.error_field_bg)?.let {
				// The elvis keeps the first saved background. Two errors in a row therefore do not
				// save the error drawable as the original.
				savedFieldBackground = savedFieldBackground ?: fields[index]
					.fieldView
					?.background

				fields[index]
					.fieldView
					?.setBackgroundCompat(it)

				fieldError.text = message
				fieldError.visibility = View.VISIBLE

				Utils.notifyError()
			}
		}

		/**
		 * Hides the message and restores the saved background onto the field at the given index,
		 * then forgets it so the next error saves afresh.
		 */
		private fun NewCardFragment.clearFieldError(index: Int) {
			fieldError.visibility = View.GONE
			fieldError.text = null
			savedFieldBackground?.let {
				fields[index].fieldView?.setBackgroundCompat(it)
			}
			savedFieldBackground = null
		}

		private fun NewCardFragment.setCardBrands(brands: List<CardBrand>) {
			acceptedBrandsDialog.setCardBrands(brands)
		}

		private fun NewCardFragment.setBrandsPosition(position: Int) {
			// The installment count is stored on the brands dialog as its maximum.
			acceptedBrandsDialog.maxInstallments = position
		}

		private fun NewCardFragment.showCartDetails(details: CartDetails) {
			totalValue.text = details.total.toCurrency()
			subtotalValue.text = details.subtotal.toCurrency()
			deliveryFeeValue.text = details.deliveryFee.toCurrency()
			discountValue.text = details.discount.toCurrency()
		}

		/**
		 * Not an extension, since it needs only the button and the data.
		 */
		private fun bindPagerButton(button: FloatingActionButton, data: NewCardData.ViewPagerButton) {
			button.setImageDrawable(data.icon)
			button.setVisible(data.visible)
		}

		/**
		 * Each side first ends the other side's flip if it is running, then plays the flip-in and
		 * flip-out animators together. The shadow on the side coming up is added only after the
		 * flip.
		 */
		private fun NewCardFragment.animateCardSide(side: NewCardViewModel.CardSide) {
			when (side) {
				NewCardViewModel.CardSide.FRONT -> {
					if (BackFlipAnimator.isRunning) {
						BackFlipAnimator.end()
					}

					val frontOut =
						AnimatorInflater.loadAnimator(activity, R.animator.card_flip_left_in) as AnimatorSet
					frontOut.setTarget(cardPreview)

					val putFrontShadow =
						ObjectAnimator.ofFloat(
							cardPreview,
							"cardElevation",
							0f,
							resources.getDimension(R.dimen.card_preview_elevation)
						)
					putFrontShadow.duration = 200
					// The shadow waits for mediumAnimTime plus 200 ms and then rises over 200 ms.
					// With a mediumAnimTime of 400, it starts at 600 ms and is full at 800 ms.
					putFrontShadow.startDelay = ((resources.getInteger(android.R.integer.config_mediumAnimTime) + 200).toLong())
					val removeBackShadow = ObjectAnimator.ofFloat(
						ViewRoot,
						"cardElevation",
						(ViewRoot as CardView).cardElevation,
						0f
					)
					// A zero duration removes the shadow of the side going away at once, so no
					// shadow shows while it turns.
					removeBackShadow.setDuration(0)

					val backOut =
						AnimatorInflater.loadAnimator(activity, R.animator.card_flip_left_out) as AnimatorSet
					backOut.setTarget(ViewRoot)

					FrontFlipAnimator.playTogether(frontOut, backOut, putFrontShadow, removeBackShadow)
					FrontFlipAnimator.start()
				}
				NewCardViewModel.CardSide.BACK -> {
					if (FrontFlipAnimator.isRunning) {
						FrontFlipAnimator.end()
					}

					val frontOut =
						AnimatorInflater.loadAnimator(activity, R.animator.card_flip_right_out) as AnimatorSet
					frontOut.setTarget(cardPreview)
					val removeFrontShadow = ObjectAnimator.ofFloat(
						cardPreview,
						"cardElevation",
						(cardPreview as CardView).cardElevation,
						0f
					)
					removeFrontShadow.setDuration(0)
					val putBackShadow = ObjectAnimator.ofFloat(
						ViewRoot,
						"cardElevation",
						0f,
						resources.getDimension(R.dimen.card_preview_elevation)
					)
					putBackShadow.setDuration(200)
					putBackShadow.startDelay =
						(resources.getInteger(android.R.integer.config_mediumAnimTime) + 200).toLong()

					val backOut =
						AnimatorInflater.loadAnimator(activity, R.animator.card_flip_right_in) as AnimatorSet
					backOut.setTarget(ViewRoot)

					BackFlipAnimator.playTogether(frontOut, backOut, removeFrontShadow, putBackShadow)
					BackFlipAnimator.start()
				}
			}
		}

		private fun NewCardFragment.hideKeyboard() {
			val activity = activity ?: return
			activity.hideKeyboard()
		}

		private fun NewCardFragment.onTransition(transition: NewCardViewModel.Transition) {
			when (transition) {
				NewCardViewModel.Transition.SHOW_CONTENT,
				NewCardViewModel.Transition.HIDE_CONTENT -> {
					val isShow = transition == NewCardViewModel.Transition.SHOW_CONTENT

					// Showing fades in over 900 ms and hiding over 150 ms. The Slide keeps its
					// default duration.
					val ShowHideDuration = if (isShow) 900L else 150L
					val transitionListener = if (isShow) {
						object : TransitionListener() {
							override fun onTransitionEnd(transition: Transition) {
								viewModel.onContentShown()
							}
						}
					} else {
						object : TransitionListener() {
							override fun onTransitionEnd(transition: Transition) {
								viewModel.onContentHidden()
							}
						}
					}

					// Animates the visibility changes the view model makes to root_container's
					// children in the next layout. The listener reports the end so the view model
					// can go on.
					TransitionManager.beginDelayedTransition(
						root_container,
						TransitionSet()
							.addTransition(Slide())
							.addTransition(Fade().apply { setDuration(ShowHideDuration) })
							.addListener(transitionListener)
					)
				}
				// animate() starts on its own without start(). Enabling happens at the start, so
				// the buttons can be tapped while they fade in.
				NewCardViewModel.Transition.SHOW_OPTIONS -> {
					optionsImageButton?.let {
						it.animate()
							.alpha(1f)
							.setStartDelay(400)
							.withStartAction { optionsImageButton.isEnabled = true }
							.setInterpolator(AccelerateInterpolator())
							.setDuration(400)
					}

					optionsButton?.let {
						it.animate()
							.alpha(1f)
							.withStartAction { optionsButton.isEnabled = true }
							.setInterpolator(AccelerateInterpolator())
							.setDuration(200)
					}
				}
				else -> {
					optionsImageButton?.let {
						it.animate()
							.alpha(0f)
							.setStartDelay(0)
							.withStartAction { optionsImageButton.isEnabled = false }
							.setInterpolator(AccelerateInterpolator())
							.setDuration(10)
					}

					optionsButton?.let {
						it.animate()
							.alpha(0f)
							.withStartAction { optionsButton.isEnabled = false }
							.setInterpolator(AccelerateInterpolator())
							.setDuration(200)
					}
				}
			}
		}

		private fun NewCardFragment.setFinishOrderEnabled(enabled: Boolean) {
			finishOrderBtn.isEnabled = enabled
		}

		private fun NewCardFragment.setFinishOrderLabel(wait: Boolean) {
			// True shows the wait label while the order is being processed.
			finishOrderBtn.text = if (wait) getString(R.string.wait) else getString(R.string.finish_order)
		}

		private fun NewCardFragment.onBillingAddressNeeded() {
			val context = context ?: return

			// The dialog's callback tells the view model to open the address picker.
			DialogHelper.showBillingAddressNeededDialog(context) {
				viewModel.openAddressPickerResult()
			}
		}

		private fun NewCardFragment.setTotalValue(value: Double) {
			totalValue.text = value.toCurrency()
		}

		private fun NewCardFragment.toggleOrderDetails() {
			// Collapsing shrinks the panel from its measured height to zero, and it goes GONE on
			// the last frame.
			if (detailsExpanded) {
				orderDetailsArrow.animate().rotation(0F).start()
				val v: View = orderDetails
				val initialHeight = v.measuredHeight

				val a = object : Animation() {
					override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
						if (interpolatedTime == 1f) {
							v.visibility = View.GONE
						} else {
							v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
							v.requestLayout()
						}
					}

					override fun willChangeBounds() = true
				}
				// About 4 ms per dp of height. For example, 300 px at density 2 is 150 dp, which
				// gives 600 ms.
				a.duration = (initialHeight * 4 / v.context.resources.displayMetrics.density).toLong()
				v.startAnimation(a)

			} else {
				orderDetailsArrow.animate().rotation(180F).start()

				val view: View = orderDetails
				// The panel is measured at the parent's exact width with unlimited height to find
				// its full height before it is shown.
				view.measure(
					View.MeasureSpec.makeMeasureSpec((view.parent as View).width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
				)

				val targetHeight = view.measuredHeight

				// The panel starts at 1 px and becomes visible before the animation grows it
				// toward targetHeight.
				view.layoutParams.height = 1
				view.visibility = View.VISIBLE

				val a = object : Animation() {
					override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
						// On the last frame the height goes back to WRAP_CONTENT, so later content
						// changes can still resize the panel.
						view.layoutParams.height = if (interpolatedTime == 1f) {
							ViewGroup.LayoutParams.WRAP_CONTENT
						} else {
							(targetHeight * interpolatedTime).toInt()
						}
						view.requestLayout()
					}

					override fun willChangeBounds() = true
				}
				a.duration = (targetHeight * 4 / view.context.resources.displayMetrics.density).toLong()
				view.startAnimation(a)
			}
			// The state flips when the animation starts, not when it ends.
			detailsExpanded = !detailsExpanded
		}

		private fun NewCardFragment.scanCard() {
			val activity = activity ?: return

			// Devices without any camera do nothing.
			if (activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
				val hasPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

				if (!hasPermission) {
					// Without the permission, a request is made and the scanner opens only if
					// access is granted. Completion and errors are ignored.
					Ask.on(activity)
						.forPermissions(Manifest.permission.CAMERA)
						.request(object : Subscriber<Boolean>() {
							override fun onCompleted() {
							}

							override fun onError(e: Throwable) {
							}

							override fun onNext(granted: Boolean) {
								if (granted) {
									viewModel.openCardScanner()
								}
							}
						})

					// Returning here keeps the scanner from opening before the permission result
					// arrives.
					return
				}

				viewModel.openCardScanner()
			}
		}
	}
}
