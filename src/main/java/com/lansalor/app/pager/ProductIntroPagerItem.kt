/*
 * Abstract base for pager items, Serializable so that subclasses fit into Bundle arguments.
 */
package com.lansalor.app.pager

import java.io.Serializable

abstract class ProductIntroPagerItem : Serializable
