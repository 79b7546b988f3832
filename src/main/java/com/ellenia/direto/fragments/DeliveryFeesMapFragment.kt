/*
 * Shows a store's delivery areas on a Google map under a toolbar, drawing circle and polygon zones
 * and fitting the camera around them. initViews loads the map through MapHelper with this fragment
 * as the callback. showDeliveryFees packs the drawing into onMapReadyAction, which runs at once if
 * the map is ready or later from onMapReady. Circles are drawn synchronously, then polygon strings
 * are parsed on a background scheduler and drawn on the main thread; both steps widen the shared
 * min/max bounds fields, which zoomToBounds reads when the polygon stream completes. The
 * my-location layer is switched off in onStop and restored in onStart.
 */
package com.ellenia.direto.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.helpers.MapHelper
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.views.BaseView
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.entity.DeliveryFee
import com.ellenia.direto.presenters.DeliveryFeesMapPresenter
import com.ellenia.direto.utils.ColorUtil
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.mahaloPoke.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.fragment_delivery_fees_map.*
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription
import timber.log.Timber

class DeliveryFeesMapFragment : BasePresenterFragment(), OnMapReadyCallback {


    /**
     * Null until onMapReady; the drawing helpers dereference it with !!, so they may only run
     * through onMapReadyAction after the map has arrived.
     */
    private var map: GoogleMap? = null

    /**
     * Set only when onStop turns the my-location layer off, so onStart knows to restore it;
     * onStart then clears it.
     */
    private var wasLocationEnabled = false

    /**
     * The bounds start inverted, with min at the largest value and max at the smallest, so the
     * first point passed to extendBounds sets both ends: a single point at 10,20 makes min and max
     * both 10,20.
     */
    private var minLatitude = 90.0
    private var minLongitude = 180.0
    private var maxLatitude = -90.0
    private var maxLongitude = -180.0

    /**
     * Holds the polygon subscription and is unsubscribed in onDestroy.
     */
    private var subscriptions = CompositeSubscription()
    /**
     * Runs at most once per assignment, because both onMapReady and showDeliveryFees set it to
     * null right after invoking it.
     */
    var onMapReadyAction:(()->Unit)? = null
    private var hideStoreLocation = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Arguments must be set or this throws; when the flag is true, the store marker is skipped
        // but the zones are still drawn.
        hideStoreLocation = arguments!!.getBoolean("hide_store_location", false)
        return inflater.inflate(R.layout.fragment_delivery_fees_map, container, false)
    }

    override fun createPresenter(): BasePresenter<BaseView> {
        return DeliveryFeesMapPresenter()
    }

    fun setupListeners() {

    }

    fun setupObservers() {

    }

    override fun initViews() {
        toolbar.setTitle(getString(R.string.delivery_areas))
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener({ appActivity.onBackPressed() })

        // The map arrives asynchronously through onMapReady.
        MapHelper().loadMap(fragmentManager, this)
    }

    fun showToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }


    override fun onMapReady(map: GoogleMap) {

        this.map = map
        map.setContentDescription(getString(R.string.map_with_delivery_fees_description))

        // The my-location layer is enabled only with fine location permission; otherwise the map
        // shows without it.
        if (ActivityCompat.checkSelfPermission(appActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.map?.isMyLocationEnabled = true
        }

        // Covers the case where showDeliveryFees ran before the map was ready.
        onMapReadyAction?.let {
            it.invoke()
            onMapReadyAction = null
        }
    }


    override fun onStart() {
        super.onStart()

        if (wasLocationEnabled && map != null && ActivityCompat.checkSelfPermission(appActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map?.isMyLocationEnabled = true
            wasLocationEnabled = false
        }
    }

    override fun onStop() {

        // Only the permitted case sets wasLocationEnabled, so onStart never enables the layer
        // without permission.
        if (map != null && ActivityCompat.checkSelfPermission(appActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map?.isMyLocationEnabled = false
            wasLocationEnabled = true
        }

        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        subscriptions.unsubscribe()
        super.onDestroy()
    }

    private fun applyStoreColor(store: BasicStore) {

        toolbar.setBackgroundColor(ColorUtil.parseColor(store.color))
        StatusBarColor.setColor(activity, ColorUtil.parseColor(store.color), true)
    }

    // The fees are drawn once the map is ready
    fun showDeliveryFees(store: BasicStore, deliveryFees: List<DeliveryFee>) {
        // Wrapping the drawing in a lambda lets the same code run immediately or be deferred until
        // the map is ready.
        onMapReadyAction = {
            applyStoreColor(store)

            if (deliveryFees.isEmpty()) {
                showToast(getString(R.string.no_delivery_fees))
            } else {

                if (!hideStoreLocation) {
                    // The store position comes from the first fee; both coordinates must be
                    // non-null or the !! below throws.
                    val lat = deliveryFees[0].storeLatitude
                    val lng = deliveryFees[0].storeLongitude


                    map!!.addMarker(MarkerOptions()
                            .position(LatLng(lat!!, lng!!))
                            .title(store.name))
                }

                // Circles are drawn before polygons so their bounds are already in the fields when
                // the polygon stream completes and zooms. With no polygon fees, the stream still
                // completes, so the camera fits the circles alone.
                drawCircles(deliveryFees)
                drawPolygons(deliveryFees)
            }
        }

        // If the map is still null, the action waits for onMapReady.
        if (map != null) {
            onMapReadyAction?.invoke()
            onMapReadyAction = null
        }
    }

    private fun drawCircles(deliveryFees: List<DeliveryFee>) {

        deliveryFees
                .filter { deliveryFee -> "CIRCLE" == deliveryFee.type }
                .forEach { deliveryFee ->

                    val circleRadius = deliveryFee.circleRadius
                    val lat = deliveryFee.circleLatitude
                    val lng = deliveryFee.circleLongitude
                    // A fee missing its radius, latitude or longitude is skipped without drawing
                    // or bounds.
                    if (circleRadius != null && lat != null && lng != null) {

                        // Rough metres-to-degrees factor so the whole circle fits in the camera bounds
                        extendBounds(lat - circleRadius * 0.000011, lng - circleRadius * 0.000011)
                        // For a radius of 1000 m at latitude 10, the offset is 0.011, so the
                        // bounds stretch from 9.989 to 10.011; longitude gets the same offset.
                        extendBounds(lat + circleRadius * 0.000011, lng + circleRadius * 0.000011)

                        val circleOptions = CircleOptions()
                                .center(LatLng(lat, lng))
                                .radius(circleRadius)

                        map!!.addCircle(circleOptions
                                .strokeWidth(resources.getDimension(R.dimen.delivery_fee_border_width))
                                .strokeColor(ContextCompat.getColor(appActivity, R.color.delivery_fee_stroke_color))
                                .fillColor(ContextCompat.getColor(appActivity, R.color.delivery_fee_fill_color)))
                    }
                }
    }

    private fun drawPolygons(deliveryFees: List<DeliveryFee>) {
        // Pattern.quote makes the pipe and the comma match literally rather than as regex syntax.
        val PIPE = Pattern.quote("|").toRegex()
        val COMMA = Pattern.quote(",").toRegex()

        // Each polygon fee's string is split on "|" into points and each point on "," into
        // latitude and longitude, with whitespace trimmed; for example, "1.5, 2.5 | 3,4" becomes
        // LatLng(1.5,2.5) and LatLng(3.0,4.0). Fees with a null type or an empty string are
        // dropped. Parsing and extendBounds run on the background scheduler and drawing runs on
        // the main thread, and the camera is fitted only once the whole stream completes. A point
        // without a comma or with text that parseDouble rejects throws, which ends the stream in
        // onError, so no zoom follows.
        subscriptions.add(Observable.from(deliveryFees)
                .filter { it.type?.let { DeliveryFee.Type.POLYGON.equals(it) } ?: false }
                .map { it.polygon }
                .filter { !it.isEmpty() }
                .map {
                    // Points are separated by "|", latitude and longitude by ","
                    it.trim().split(PIPE.toPattern())

                            .map { coords -> coords.trim { it <= ' ' }.split(COMMA.toPattern()) }

                            .map { coords -> LatLng(java.lang.Double.parseDouble(coords[0].trim { it <= ' ' }),
                                    java.lang.Double.parseDouble(coords[1].trim { it <= ' ' })) }
                            .onEach { extendBounds(it.latitude, it.longitude) }
                            .toList()
                }
                .subscribeOn(DefaultSchedulers.background())
                .observeOn(AndroidSchedulers.mainThread())
                .map { s -> drawPolygon(s) }
                .doOnCompleted { zoomToBounds() }
                .subscribe(object : Subscriber<Unit>() {
                    override fun onCompleted() {
                    }

                    // Parse errors are only logged; any polygons drawn before the error stay on
                    // the map.
                    override fun onError(throwable: Throwable) {
                        Timber.e(throwable, throwable.message)
                    }

                    override fun onNext(result: Unit) {
                    }
                })
        )
    }

    /**
     * Widens the running min/max box one point at a time; for polygons it is called from the
     * background scheduler.
     */
    private fun extendBounds(latitude: Double, longitude: Double) {

        if (latitude < minLatitude) {
            minLatitude = latitude
        }
        if (latitude > maxLatitude) {
            maxLatitude = latitude
        }

        if (longitude < minLongitude) {
            minLongitude = longitude
        }
        if (longitude > maxLongitude) {
            maxLongitude = longitude
        }
    }

    /**
     * Uses the same stroke width and colours as the circles, so both zone kinds look alike.
     */
    private fun drawPolygon(latLngs: List<LatLng>) {

        val polygonOptions = PolygonOptions()
                .addAll(latLngs)

        map!!.addPolygon(polygonOptions
                .strokeWidth(resources.getDimension(R.dimen.delivery_fee_border_width))
                .strokeColor(ContextCompat.getColor(appActivity, R.color.delivery_fee_stroke_color))
                .fillColor(ContextCompat.getColor(appActivity, R.color.delivery_fee_fill_color)))
    }

    private fun zoomToBounds() {
        try {

            // The LatLngBounds constructor rejects a southwest latitude above the northeast one,
            // which happens when no point was added and the fields still hold their inverted start
            // values; that exception is caught and logged, and the camera stays put. A padding of
            // 0 lets the zones touch the map edges.
            val cameraBounds = LatLngBounds(LatLng(minLatitude, minLongitude), LatLng(maxLatitude, maxLongitude))
            map!!.moveCamera(CameraUpdateFactory.newLatLngBounds(cameraBounds, 0))
        } catch (exc: IllegalArgumentException) {
            Timber.e(exc, exc.message)
        }

    }

    companion object
}
