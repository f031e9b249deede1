package com.zentavan.jeloda.data.model
