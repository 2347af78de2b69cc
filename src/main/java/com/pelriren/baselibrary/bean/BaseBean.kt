/*
 * Marker interface: any bean that implements it is also java.io.Serializable.
 */
package com.pelriren.baselibrary.bean

import java.io.Serializable

interface BaseBean:Serializable
