package com.pelrino.guestofficerapp.views

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.pelrino.guestofficerapp.R

class ImageViewerScreen : AppCompatActivity() {


    private lateinit var profImg: ImageView
    private lateinit var textBack : TextView
    private var imgUrl:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_viewer_screen)
        setUpViews()
    }

    private fun setUpViews() {
        profImg = findViewById(R.id.profile_img)
        textBack = findViewById(R.id.img_back)

        // A missing "Url" extra yields null, and the template turns it into the text "null", so
        // Glide receives that string rather than a null model.
        imgUrl = "${intent.getStringExtra("Url")}"
        Glide.with(this).load(imgUrl).into(profImg)
        textBack.setOnClickListener {
            onBackPressed()
        }
    }
}
