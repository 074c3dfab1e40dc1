package com.lansalor.app.utils.module

/**
 *  <b>Description:</b><br/>
 *  A tagging interface.<br/>
 *
 */
interface Module
