package com.lansalor.commonresources.utils
