package com.zentavan.jeloda.ui.transpilado

// Content type for hero banner list items: always none.
internal val heroBannerItemContentType: (Any?) -> Nothing? = { null }
