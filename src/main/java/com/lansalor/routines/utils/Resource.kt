package com.lansalor.routines.utils
