package com.lansalor.routines.data.common.remote.action.device
