/*
 * Lets the user choose a place on a Baidu map and hands it back to the calling screen through
 * setResult. onCreate builds the list, wires the listeners and starts a single location request.
 * The first accepted fix fills poiList and centres the map. Each finished pan is reverse geocoded,
 * which rebuilds poiList as a current-place row followed by nearby POIs. Pressing search asks for
 * suggestions inside nowCity and falls back to a nearby POI search around nowLatLng. nowCity,
 * nowLatLng, poiList and myLocationResultBean are shared by every callback, and tapping a row
 * returns an address together with the bean.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.KeyBoardUtil
import com.pelriren.baselibrary.utils.LogUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.MyProgressDialog
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.result.MyLocationInfoResultBean
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.LocatedCity
import kotlinx.android.synthetic.main.activity_get_location.*
import kotlinx.android.synthetic.main.item_poi.view.*

class GetLocationActivity : BaseActivity() {
    // Last accepted fix. It is written only by MyLocationListener and read back at once to fill
    // the bean.
    private var myLocation: BDLocation? = null
    // Sent back as the "myLocation" extra. The location fix rebuilds it, and so does each
    // successful reverse geocode, so after a pan it describes the map centre rather than the
    // device.
    var myLocationResultBean: MyLocationInfoResultBean? = null
    // City that scopes suggestion searches. It stays null until a fix, a reverse geocode, a
    // suggestion or the city picker sets it, and searchSug refuses to run while it is empty.
    var nowCity: String? = null
    // Centre used for nearby POI searches and as the location of the synthesized row 0 after a
    // reverse geocode.
    private var nowLatLng: LatLng? = null
    // Backing list of rv_poi. Any change to it must be followed by notifyDataSetChanged, because
    // the adapter reads it directly.
    val poiList = mutableListOf<PoiInfo>()
    // The three search objects live as long as the activity. Their result listeners are attached
    // in setListeners and they are destroyed in onDestroy.
    private val mPoiSearch = PoiSearch.newInstance()
    private val mSuggestionSearch = SuggestionSearch.newInstance()
    private val mCoder = GeoCoder.newInstance()
    // Assigned in initBaiduMap. onDestroy relies on onCreate having run that far.
    private lateinit var mLocationClient: LocationClient
    private lateinit var myListener: MyLocationListener
    // setContentView must come first because initView and setListeners use the synthetic view
    // references. All search listeners are registered before initBaiduMap can lead to any request.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_location)
        initView()
        setListeners()
        initBaiduMap()
    }

    private fun initView() {
        rv_poi.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return object : RecyclerView.ViewHolder(
                    LayoutInflater.from(
                        parent.context
                    ).inflate(R.layout.item_poi, parent, false)
                ) {}
            }

            override fun getItemCount(): Int {
                return poiList.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Position 0 holds the current-place entry, so it gets the map icon and every
                // other row gets the circle.
                if (position == 0) {
                    holder.itemView.iv_icon.setImageResource(R.mipmap.icon_ditu)
                } else {
                    holder.itemView.iv_icon.setImageResource(R.mipmap.icon_circle)
                }
                holder.itemView.tv_name.text = poiList[position].name
                holder.itemView.tv_location.text = poiList[position].address
                // The row's address is returned as "location", but the extra is the shared bean
                // for the centre, not data for this row. Picking a nearby POI therefore pairs its
                // address with the centre's administrative fields.
                holder.itemView.setOnClickListener(object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(view: View) {
                        val intent = Intent()
                        intent.putExtra("location", poiList[position].address)
                        intent.putExtra("myLocation", myLocationResultBean as Parcelable)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                })
            }
        }
        // compoundDrawables is ordered left, top, right, bottom. The layout's right drawable is
        // read only to get its width and bounds, then removed so the field starts without a clear
        // icon.
        val drawables = et_location.compoundDrawables
        val cancelIconWidth = drawables[2].bounds.width()
        // The clear icon takes the bounds of the layout's right drawable, which keeps the hit-test
        // width and the drawn size the same.
        val drawableCancel = resources.getDrawable(R.mipmap.cp_icon_clear_all)
        drawableCancel.setBounds(drawables[2].bounds)
        et_location.setCompoundDrawables(drawables[0], drawables[1], null, drawables[3])
        et_location.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    // The clear zone runs from the icon's left edge to the view's right edge.
                    // Example: width 600, icon 40 and padding 20 give 540, so a release at x
                    // between 540 and 600 inside the height clears the text.
                    val rightDrawable = v.width - cancelIconWidth - et_location.paddingRight
                    val width = v.width
                    val height = v.height
                    val x = event.x
                    val y = event.y
                    if (x < width && x > rightDrawable && y > 0 && y < height) {
                        et_location.setCompoundDrawables(drawables[0], drawables[1], null, drawables[3])
                        et_location.setText("")
                    }
                }
                // Returning false lets the EditText still handle the touch normally, for focus and
                // cursor placement.
                return false
            }
        })
        et_location.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The icon is shown as soon as there is text. Deleting the text by typing does not
            // hide it; only a tap in the clear zone removes it.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    et_location.setCompoundDrawables(drawables[0], drawables[1], drawableCancel, drawables[3])
                }
            }
        })
    }

    // Nearby POI search within 1000 m of latLng, first page of up to 10 results, answered in
    // onGetPoiResult. It is reached only as the fallback when a suggestion search returns no
    // usable suggestion.
    private fun search(key: String, latLng: LatLng?) {
        if (StringUtil.isEmpty(key)) {
            ToastUtil.showShort("搜索内容不能为空")
            return
        }
        MyProgressDialog.showMessage("")
        // A null centre means neither a fix nor a pan has happened yet. No callback will arrive,
        // so the dialog is dismissed here.
        if (latLng != null) {
            mPoiSearch.searchNearby(
                PoiNearbySearchOption()
                    .location(latLng)
                    .keyword(key)
                    .radius(1000)
                    .pageNum(0)
                    .pageCapacity(10)
            )
        } else {
            ToastUtil.showShort("定位失败")
            MyProgressDialog.dismissProgress()
            KeyBoardUtil.closeKeyboard()
        }
    }

    // First step of a text search. It shows no progress dialog, though its result handler still
    // dismisses one.
    fun searchSug(key: String, city: String?) {
        if (StringUtil.isEmpty(key)) {
            ToastUtil.showShort("请先输入搜索内容")
            return
        }
        if (StringUtil.isEmpty(city)) {
            ToastUtil.showShort("定位失败")
            return
        }
        mSuggestionSearch.requestSuggestion(
            SuggestionSearchOption()
                .city(city)
                .keyword(key)
        )
    }

    @SuppressLint("SetTextI18n")
    private fun setListeners() {
        //设置marker拖拽的监听
        bmapView.map.setOnMarkerDragListener(object : BaiduMap.OnMarkerDragListener {
            override fun onMarkerDrag(marker: Marker) {
            }

            override fun onMarkerDragStart(marker: Marker) {
            }

            @SuppressLint("SetTextI18n")
            override fun onMarkerDragEnd(marker: Marker) {
                LogUtil.i("拖拽后的信息：$marker")
            }
        })
        bmapView.map.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChange(p0: MapStatus?) {
            }

            override fun onMapStatusChangeStart(p0: MapStatus?) {
            }

            override fun onMapStatusChangeStart(p0: MapStatus?, p1: Int) {
            }

            // The finished centre becomes nowLatLng and is reverse geocoded, which replaces
            // poiList and the bean.
            override fun onMapStatusChangeFinish(p0: MapStatus?) {
                if (p0?.target != null) {
                    nowLatLng = p0.target
                    getAdCode(nowLatLng!!)
                }
            }
        })
        mPoiSearch.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {
            override fun onGetPoiDetailResult(p0: PoiDetailSearchResult?) {
                MyProgressDialog.dismissProgress()
                KeyBoardUtil.closeKeyboard()
                LogUtil.i("onGetPoiDetailResult")
            }

            // A non-null result keeps row 0, swaps every other row for the search results, clears
            // the map and draws one marker per entry. A null result leaves both the list and the
            // map unchanged.
            override fun onGetPoiResult(poiResult: PoiResult?) {
                MyProgressDialog.dismissProgress()
                KeyBoardUtil.closeKeyboard()
                LogUtil.i("onGetPoiResult")
                if (poiResult == null || poiResult.allPoi == null) {
                    LogUtil.i("没有搜索到 Poi 相关信息")
                } else {
                    // Keeping index 0 means the current-place row survives repeated searches
                    // instead of being replaced by them.
                    if (poiList.size > 0) {
                        val temp = poiList[0]
                        poiList.clear()
                        poiList.add(temp)
                    }
                    poiList.addAll(poiResult.allPoi)
                    rv_poi.adapter?.notifyDataSetChanged()
                    val bitmapDes = BitmapDescriptorFactory.fromResource(R.mipmap.icon_openmap_focuse_mark)
                    bmapView.map.clear()
                    for (value in poiList) {
                        val ooA = MarkerOptions()
                            .position(value.location)
                            .title(value.address) //marker的信息
                            .icon(bitmapDes)
                            .zIndex(1)
                            .draggable(true)
                            .flat(true)
                            .alpha(1.0f)
                        bmapView.map.addOverlay(ooA)
                    }
                }
            }

            override fun onGetPoiDetailResult(p0: PoiDetailResult?) {
                MyProgressDialog.dismissProgress()
                KeyBoardUtil.closeKeyboard()
                LogUtil.i("onGetPoiDetailResult")
            }

            override fun onGetPoiIndoorResult(p0: PoiIndoorResult?) {
                LogUtil.i("onGetPoiIndoorResult")
                MyProgressDialog.dismissProgress()
                KeyBoardUtil.closeKeyboard()
            }
        })

        // Only the first suggestion is used. When it has a point and a city, they become nowCity
        // and nowLatLng, the map moves there, and a reverse geocode refreshes the list. Otherwise
        // the typed text is searched near the current centre.
        mSuggestionSearch.setOnGetSuggestionResultListener(object : OnGetSuggestionResultListener {
            override fun onGetSuggestionResult(suggestionResult: SuggestionResult) {
                MyProgressDialog.dismissProgress()
                KeyBoardUtil.closeKeyboard()
                val list = suggestionResult.allSuggestions
                if (list != null && list.size > 0 && list[0].pt != null) {
                    val city = list[0].city
                    val lat = list[0].pt.latitude
                    val lon = list[0].pt.longitude
                    LogUtil.i("sug位置信息：${list[0]}")
                    if (!StringUtil.isEmpty(city) && !StringUtil.isEmpty(lat.toString()) && !StringUtil.isEmpty(lon.toString())) {
                        nowCity = city
                        tv_location.text = nowCity
                        nowLatLng = LatLng(lat, lon)
                        // The map move and the reverse geocode both use the same point, taken from
                        // the suggestion.
                        move2NewLocation(nowLatLng!!)
                        getAdCode(nowLatLng!!)
                    }
                } else {
                    //在当前位置附近搜索
                    search(et_location.text.toString(), nowLatLng)
                }
            }
        })
        mCoder.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(p0: GeoCodeResult?) {
            }

            // When the result has no error and has address details, poiList is rebuilt as a
            // synthesized row 0 at nowLatLng followed by the result's POIs, and the bean is
            // replaced. A failed lookup or one without details only shows a toast and leaves both
            // unchanged.
            override fun onGetReverseGeoCodeResult(p0: ReverseGeoCodeResult?) {
                if (p0 != null && p0.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (p0.addressDetail != null) {
                        nowCity = p0.addressDetail.city
                        tv_location.text = nowCity
                        val currentPoi = PoiInfo()
                        currentPoi.address = p0.address
                        currentPoi.province = p0.addressDetail.province
                        currentPoi.city = p0.addressDetail.city
                        // The row 0 name falls back to the city when there is no street. Example:
                        // an empty street with city C gives the name C.
                        currentPoi.name = if (StringUtil.isEmpty(p0.addressDetail.street)) nowCity else p0.addressDetail.street
                        currentPoi.location = nowLatLng
                        poiList.clear()
                        poiList.add(currentPoi)
                        if (p0.poiList != null)
                            poiList.addAll(p0.poiList)
                        rv_poi.adapter?.notifyDataSetChanged()
                        myLocationResultBean = MyLocationInfoResultBean()
                        // The reverse geocode reports the adcode as a number, so it is stored as
                        // its string form; the fix path stores the SDK value directly.
                        myLocationResultBean?.adCode = p0.addressDetail.adcode.toString()
                        myLocationResultBean?.province = p0.addressDetail.province
                        myLocationResultBean?.city = p0.addressDetail.city
                        myLocationResultBean?.street = p0.addressDetail.street
                        myLocationResultBean?.district = p0.addressDetail.district
                        myLocationResultBean?.latitude = nowLatLng!!.latitude
                        myLocationResultBean?.longitude = nowLatLng!!.longitude
                    } else {
                        ToastUtil.showShort("获得位置信息失败")
                    }
                } else {
                    ToastUtil.showShort("搜索失败")
                }
            }
        })
        // Only the IME search action triggers a suggestion search. Other actions return false so
        // the default editor handling still runs.
        et_location.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchSug(et_location.text.toString(), nowCity)
                    true
                } else false
            }
        })
        // Picking a city sets nowCity and runs a suggestion search with the city name as both
        // keyword and scope, so the first suggestion moves the map to that city.
        tv_location.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                CityPicker
                    .from(this@GetLocationActivity)
                    .enableAnimation(false)
                    .setLocatedCity(null)
                    .setOnPickListener(object : OnPickListener {
                        override fun onPick(position: Int, data: City) {
                            //选取了城市
                            if (data.name == "北京") {
                                data.name = "北京市"
                            }
                            nowCity = data.name
                            tv_location.text = nowCity
                            searchSug(data.name, nowCity)
                        }

                        override fun onCancel() {
                        }

                        // Reports the current nowCity as the located city instead of taking a new
                        // fix. The call is posted to the Handler of the current looper, so it runs
                        // after this callback returns.
                        override fun onLocate() {
                            //开始定位，这里用当前城市模拟定位结果
                            Handler().post {
                                CityPicker.from(this@GetLocationActivity)
                                    .locateComplete(
                                        LocatedCity(
                                            nowCity,
                                            "",
                                            ""
                                        ), 132
                                    )
                            }
                        }
                    })
                    .show()
            }
        })
    }

    // Centres the map at zoom 18 and also moves the my-location dot there with direction 0. The
    // dot therefore follows searched places, not only the device.
    private fun move2NewLocation(latLng: LatLng) {
        val builder = MapStatus.Builder()
        builder.target(latLng).zoom(18f)
        // 定位数据
        val locData = MyLocationData.Builder().direction(0f)
            .latitude(latLng.latitude)
            .longitude(latLng.longitude)
            .build()
        // 设置定位数据
        bmapView.map.setMyLocationData(locData)
        //移动地图到新位置
        bmapView.map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    // Enables the my-location layer and configures a request for address, POI list and location
    // description. Coordinates are in bd09ll so they match the map's LatLng values. With a scan
    // span of 0 the request runs once, and the listener also stops the client after the first
    // accepted fix.
    private fun initBaiduMap() {
        bmapView.map.setMyLocationEnabled(true)
        mLocationClient = LocationClient(applicationContext)
        myListener = MyLocationListener(mLocationClient, bmapView)
        mLocationClient.registerLocationListener(myListener)
        val option = LocationClientOption()
        option.setIsNeedAddress(true)
        //可选，是否需要地址信息
        option.setNeedNewVersionRgc(true)
        option.isNeedPoiRegion = true
        option.setIsNeedLocationPoiList(true)
//可选，设置是否需要返回位置POI信息，可以在BDLocation.getPoiList获取
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        option.setCoorType("bd09ll")
//可选，设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
        option.setScanSpan(0)
//可选，设置发起定位请求的间隔，int类型，单位ms
//如果设置为0，则代表单次定位，即仅定位一次

        option.setNeedDeviceDirect(true)
//可选，设置是否需要返回设备方向信息

        option.setLocationNotify(true)
//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果

        option.setIgnoreKillProcess(true)
//可选，设置是否在stop的时候杀死这个进程

        option.setIsNeedLocationDescribe(true)
//可选，设置是否需要地址描述

        option.SetIgnoreCacheException(false)

        option.setOpenGps(true)
//可选，设置是否开启Gps定位

        option.setIsNeedAltitude(false)
//可选，设置定位时是否需要海拔信息
        option.setOpenAutoNotifyMode()

//可选，设置开启自动回调位置模式
        option.setOpenAutoNotifyMode(3000, 1, 1)
        // The option must be assigned before start, because start begins locating with whatever
        // option is set at that moment.
        mLocationClient.locOption = option
        mLocationClient.start()
    }

    // Reverse geocodes latLng with the new-version result and a 500 m POI radius. The answer
    // arrives in onGetReverseGeoCodeResult, which rebuilds poiList and the bean.
    private fun getAdCode(latLng: LatLng) {
        mCoder.reverseGeoCode(
            ReverseGeoCodeOption()
                .location(latLng)
                .newVersion(1)
                .radius(500)
        )
    }

    // Declared inner so it can write the activity's fields and views. Its constructor parameters
    // shadow the activity's own mLocationClient and bmapView.
    inner class MyLocationListener(
        val mLocationClient: LocationClient,
        val bmapView: MapView
    ) : BDAbstractLocationListener() {
        /**
         * The first good fix sets nowCity, nowLatLng, the location bean and poiList, re-centres the
         * map and stops the client, so later fixes don't undo the user's panning, search or city.
         * A failed fix (no permission, no signal) carries no usable place and is skipped.
         */
        override fun onReceiveLocation(bdLocation: BDLocation) {
            // Only GPS, network and offline fix types are accepted as usable.
            if (bdLocation.locType != BDLocation.TypeGpsLocation && bdLocation.locType != BDLocation.TypeNetWorkLocation
                && bdLocation.locType != BDLocation.TypeOffLineLocation) {
                return
            }
            LogUtil.i("定位成功")
            nowCity = bdLocation.city
            tv_location.text = nowCity
            nowLatLng = LatLng(bdLocation.latitude, bdLocation.longitude)
            myLocation = bdLocation
            myLocationResultBean = MyLocationInfoResultBean()
            myLocationResultBean?.adCode = myLocation?.adCode
            myLocationResultBean?.province = myLocation?.province
            myLocationResultBean?.city = myLocation?.city
            myLocationResultBean?.district = myLocation?.district
            myLocationResultBean?.street = myLocation?.street
            myLocationResultBean?.latitude = myLocation?.latitude!!
            myLocationResultBean?.longitude = myLocation?.longitude!!
            poiList.clear()
            val currentPoi = PoiInfo()
            currentPoi.address = bdLocation.addrStr
            currentPoi.province = bdLocation.province
            currentPoi.city = bdLocation.city
            currentPoi.name = bdLocation.street
            currentPoi.location = LatLng(bdLocation.latitude, bdLocation.longitude)
            poiList.add(currentPoi)
            // POIs from the fix get no location. Their address is province, city and POI address
            // joined without separators, for example P, C and A give PCA.
            if (bdLocation.poiList != null && bdLocation.poiList.size > 0) {
                for (i in 0 until bdLocation.poiList.size) {
                    val poiInfo = PoiInfo()
                    poiInfo.address = bdLocation.province + bdLocation.city + bdLocation.poiList[i].addr
                    poiInfo.name = bdLocation.poiList[i].name
                    poiInfo.uid = bdLocation.poiList[i].id
                    poiList.add(poiInfo)
                }
            }
            rv_poi.adapter?.notifyDataSetChanged()
            LogUtil.i("定位信息为：" + bdLocation.adCode + "," + bdLocation.cityCode)
            // Centres the map on the fix before the client is stopped.
            move2NewLocation(nowLatLng!!)
            mLocationClient.stop()
        }
    }

    override fun onResume() {
        super.onResume()
        // The MapView must receive the activity's resume, pause and destroy calls to manage its
        // own rendering.
        bmapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        bmapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is unregistered before the client is stopped. The three search objects are
        // then destroyed so no result callback reaches views that are already gone.
        mLocationClient.unRegisterLocationListener(myListener)
        mLocationClient.stop()
        bmapView.onDestroy()
        mPoiSearch.destroy()
        mSuggestionSearch.destroy()
        mCoder.destroy()
    }
}
