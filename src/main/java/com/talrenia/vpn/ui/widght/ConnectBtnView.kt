/*
 * Draws an animated round connect button whose look depends on a Status value set through the
 * setStatus methods. A repeating ValueAnimator, started when the view becomes visible, invalidates
 * on every animation frame. Each onDraw then calls the drawing helpers for the current status, and
 * those helpers move shared counters (color index, ring step, spin angle) forward by one step, so
 * the motion is paced by redraws. Color ramps for the normal, error and disabled palettes are
 * built once in init and walked back and forth by a single shared index. Touch down and touch up
 * play shrink and swell animator resources on the view itself.
 */
package com.talrenia.vpn.ui.widght

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader.TileMode
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import com.x.best.vpn.R.styleable
import com.x.best.vpn.R

class ConnectBtnView(context: Context, attr: AttributeSet) : View(context, attr) {
    /**
     * Chooses the palette and the pair of drawing helpers onDraw uses: Connected and Error share
     * the error visuals, and Connecting and Stopping share the spinning arc.
     */
    enum class Status {
        NotConnected, Disabled, Connecting, Connected, Stopping, Error
    }
    /**
     * Direction of a back-and-forth counter: Swell moves it up and Shink moves it down.
     */
    enum class Direction {
        Shink, Swell
    }
    /**
     * Extra radius in pixels of the expanding ring beyond the button edge. All three outer-wave
     * helpers share it, so a status switch keeps the ring where it was.
     */
    var arcStep = 0f
    /**
     * Growth of arcStep per frame. It grows itself by 0.01 each frame, so the ring speeds up, and
     * it goes back to 0.3 whenever the ring restarts.
     */
    var deltaArcStep = 0.60f / 2
    var arcAlpha = 150
    /**
     * The setters below change this without calling invalidate, so a new status appears on the
     * next frame of the running animator.
     */
    var status: Status = Status.NotConnected
    /**
     * Repeating animator that drives redraws; startAnimate sets it, and stopAnimate clears it only
     * when it is running.
     */
    var connectBtnAnimator:ValueAnimator? = null
    var btnText:String? = null
    var btnTextSize:Float = 30f
    var btnTextColor:Int = Color.WHITE
    /**
     * Position in whichever color ramp the current status uses. All three ramps have the same
     * length, so this one index stays in range when the status changes.
     */
    var currentGradientColorIndex = 0
    /**
     * 按键文本画笔
     */
    var btnTextPaint: Paint
    var btnStartColor: Int
    var btnEndColor: Int
    /**
     * Center color of the button's radial gradient for the current frame, taken from a ramp entry;
     * the edge color stays the fixed end color of the palette.
     */
    var btnCurrentStartColor = Color.WHITE
    /**
     * Rotation of the spinning arc in degrees. It only grows, and Canvas treats angles past 360 as
     * wrapping around.
     */
    private var currentAngle = 0f
    /**
     * Degrees added to currentAngle per frame. The connecting and stopping setters reset it to 1,
     * and it then speeds up to a cap of 20.
     */
    private var angleSpeed = 1f
    var shineRadiusStep = 0f

    /**
     * Together with gradientToEndColorSecond this sets each ramp's length: 60 * 3 = 180 entries.
     * The arrays are built once in init, so changing these fields later does not resize them.
     */
    var frameInOneSecond = 60
    var gradientToEndColorSecond = 3
    lateinit var gradientColors: Array<Int>
    lateinit var gradientDisabledColors: Array<Int>
    lateinit var gradientErrorColors: Array<Int>
    /**
     * Which way currentGradientColorIndex moves next; it flips at either end of the ramp.
     */
    var gradientDirection: Direction = Direction.Swell
    var shineDirection: Direction = Direction.Swell
    /**
     * 按键背景画笔
     */
    var curPaint:Paint
    var shinePaint:Paint
    var connectingPaint:Paint
    /**
     * The disabled colors are fixed grays and are not read from attributes.
     */
    private var disabledStartColor:Int
    private var disabledEndColor:Int
    private var errorStartColor:Int
    private var errorEndColor:Int

    /**
     * 外部波圈动画
     */
    var arcPaint: Paint

    init {
        // Each getter falls back to the given default when the attribute is missing. The
        // TypedArray is recycled once all attributes are read, so it must not be read after that.
        val ta = context.obtainStyledAttributes(attr, styleable.custom_connect_view_attr)
        this.btnStartColor = ta.getColor(styleable.custom_connect_view_attr_connect_btn_start_color, Color.WHITE)
        this.btnEndColor = ta.getColor(styleable.custom_connect_view_attr_connect_btn_end_color, Color.RED)
        this.disabledStartColor = Color.LTGRAY
        this.disabledEndColor = Color.DKGRAY
        this.errorStartColor = ta.getColor(styleable.custom_connect_view_attr_connect_btn_error_start_color, Color.WHITE)
        this.errorEndColor = ta.getColor(styleable.custom_connect_view_attr_connect_btn_error_end_color, Color.RED)
        this.btnText = ta.getString(styleable.custom_connect_view_attr_connect_btn_text)
        this.btnTextColor = ta.getColor(styleable.custom_connect_view_attr_connect_btn_text_color, Color.WHITE)
        this.btnTextSize = ta.getDimension(styleable.custom_connect_view_attr_connect_btn_text_size, 30f)
        ta.recycle()

        // Each paint is set up once here; the draw helpers replace its shader and stroke width on
        // every frame.
        this.curPaint = Paint()
        this.curPaint.isAntiAlias = true
        this.curPaint.isFilterBitmap = true
        this.curPaint.color = Color.RED
        this.curPaint.strokeWidth = 1f
        this.curPaint.style = Paint.Style.FILL_AND_STROKE
        shinePaint = Paint()
        shinePaint.isAntiAlias = true
        shinePaint.isFilterBitmap = true
        shinePaint.color = Color.RED
        shinePaint.strokeWidth = 1f
        shinePaint.style = Paint.Style.STROKE

        connectingPaint = Paint()
        connectingPaint.isAntiAlias = true
        connectingPaint.isFilterBitmap = true
        connectingPaint.color = Color.RED
        connectingPaint.strokeWidth = 1f
        connectingPaint.style = Paint.Style.STROKE
        this.arcPaint = Paint()
        arcPaint.isAntiAlias = true
        arcPaint.isFilterBitmap = true
        arcPaint.color = Color.RED
        arcPaint.strokeWidth = 1f
        arcPaint.style = Paint.Style.STROKE

        this.btnTextPaint = Paint()
        btnTextPaint.isAntiAlias = true
        btnTextPaint.isFilterBitmap = true
        btnTextPaint.color = btnTextColor
        btnTextPaint.textSize = btnTextSize
        btnTextPaint.style = Paint.Style.FILL_AND_STROKE

        this.gradientColors = Array(frameInOneSecond * gradientToEndColorSecond){0}
        // init gradient start color
        for (pos in 0 until frameInOneSecond * gradientToEndColorSecond){
            this.gradientColors[pos] = this.btnStartColor
        }
        this.gradientErrorColors = Array(frameInOneSecond * gradientToEndColorSecond){0}
        // init gradient start color
        for (pos in 0 until frameInOneSecond * gradientToEndColorSecond){
            this.gradientErrorColors[pos] = this.errorStartColor
        }
        this.gradientDisabledColors = Array(frameInOneSecond * gradientToEndColorSecond){0}
        // init gradient start color
        for (pos in 0 until frameInOneSecond * gradientToEndColorSecond){
            this.gradientDisabledColors[pos] = this.disabledStartColor
        }
        // button gradient
        val redStep = (Color.red(this.btnEndColor) - Color.red(this.btnStartColor)).toFloat() / this.frameInOneSecond / this.gradientToEndColorSecond
        val greenStep = (Color.green(this.btnEndColor) - Color.green(this.btnStartColor)).toFloat() / this.frameInOneSecond / this.gradientToEndColorSecond
        val blueStep = (Color.blue(this.btnEndColor) - Color.blue(this.btnStartColor)).toFloat() / this.frameInOneSecond / this.gradientToEndColorSecond
        for (pos in 0 until this.frameInOneSecond * this.gradientToEndColorSecond){
            val red = redStep * pos.toFloat() + Color.red(this.btnStartColor).toFloat()
            val green = greenStep * pos.toFloat() + Color.green(this.btnStartColor).toFloat()
            val blue = blueStep * pos.toFloat() + Color.blue(this.btnStartColor).toFloat()
            this.gradientColors[pos] = Color.rgb(red.toInt(), green.toInt(), blue.toInt())
        }
        // error gradient
        val redErrorStep = (Color.red(this.errorEndColor) - Color.red(this.errorStartColor)).toFloat() / this.frameInOneSecond / this.gradientToEndColorSecond
        val greenErrorStep = (Color.green(this.errorEndColor) - Color.green(this.errorStartColor)).toFloat() / this.frameInOneSecond / this.gradientToEndColorSecond
        val blueErrorStep = (Color.blue(this.errorEndColor) - Color.blue(this.errorStartColor)).toFloat() / this.frameInOneSecond / this.gradientToEndColorSecond
        for (pos in 0 until this.frameInOneSecond * this.gradientToEndColorSecond){
            val red = redErrorStep * pos.toFloat() + Color.red(this.errorStartColor).toFloat()
            val green = greenErrorStep * pos.toFloat() + Color.green(this.errorStartColor).toFloat()
            val blue = blueErrorStep * pos.toFloat() + Color.blue(this.errorStartColor).toFloat()
            this.gradientErrorColors[pos] = Color.rgb(red.toInt(), green.toInt(), blue.toInt())
        }
        // disabled gradient
        val redDisableStep = (Color.red(this.disabledEndColor) - Color.red(this.disabledStartColor)).toFloat() / this.frameInOneSecond / this.gradientToEndColorSecond
        val greenDisableStep = (Color.green(this.disabledEndColor) - Color.green(this.disabledStartColor)).toFloat() / this.frameInOneSecond / this.gradientToEndColorSecond
        val blueDisableStep = (Color.blue(this.disabledEndColor) - Color.blue(this.disabledStartColor)).toFloat() / this.frameInOneSecond / this.gradientToEndColorSecond
        for (pos in 0 until this.frameInOneSecond * this.gradientToEndColorSecond){
            val red = redDisableStep * pos.toFloat() + Color.red(this.disabledStartColor).toFloat()
            val green = greenDisableStep * pos.toFloat() + Color.green(this.disabledStartColor).toFloat()
            val blue = blueDisableStep * pos.toFloat() + Color.blue(this.disabledStartColor).toFloat()
            this.gradientDisabledColors[pos] = Color.rgb(red.toInt(), green.toInt(), blue.toInt())
        }

        // The button starts from the first ramp color before any frame is drawn.
        this.btnCurrentStartColor = this.btnStartColor

    }

    /**
     *  按键文本暂不绘制
     */
    private fun drawBtnText(canvas: Canvas, text: String){
    }

    /**
     * 绘制连接中的旋转弧线
     */
    private fun drawConnectingCircle(canvas: Canvas, radius: Float) {
        // The stroke is 8% of the radius, and the inset puts the stroke center at 1.05r, so the
        // arc spans 1.01r to 1.09r and sits just outside the button. For a square view 500 px
        // tall, r = 200 and the arc covers 202 to 218 px from the center.
        val shineStrokeWidth = radius * 0.08f
        val posOfShineStart = (width / 2.0f) - radius - shineStrokeWidth/2 - radius * 0.01f
        connectingPaint.strokeWidth = shineStrokeWidth
        // Spin speed rises by 0.1 degree per frame. Starting from 1, it reaches the cap of 20
        // after 190 frames, about three seconds at 60 fps.
        currentAngle += angleSpeed
        angleSpeed += 0.1F
        if (angleSpeed >= 20F) {
            angleSpeed = 20f
        }
        // The sweep runs from a transparent to an opaque end color around the center. The arc
        // starts at currentAngle and sweeps 180 degrees, and the shader is rotated by that same
        // angle, so the arc always begins at the transparent part and brightens along its length.
        this.connectingPaint.shader = SweepGradient((this.width / 2.0f), (this.height / 2.0f), Color.argb(0, Color.red(btnEndColor), Color.green(btnEndColor), Color.blue(btnEndColor)), this.btnEndColor)
        RadialGradient(width / 2F, height / 2F, radius + shineStrokeWidth, intArrayOf(0, this.btnEndColor, Color.argb(0, Color.red(btnEndColor), Color.green(btnEndColor), Color.blue(btnEndColor))), floatArrayOf(0f, radius / (radius + shineStrokeWidth), 1f), TileMode.MIRROR)
        val matrix = Matrix()
        // Rotates about the view center: move the center to the origin, rotate, then move it back.
        this.connectingPaint.shader.getLocalMatrix(matrix)
        matrix.postTranslate(-width/2.0f, -height/2.0f);
        matrix.postRotate(currentAngle)
        matrix.postTranslate(width/2.0f, height/2.0f)
        this.connectingPaint.shader.setLocalMatrix(matrix)

        // The top and bottom insets reuse the width-based inset, so the arc is a circle centered
        // in the view only when width equals height.
        canvas.drawArc(RectF(posOfShineStart,posOfShineStart, width - posOfShineStart, height - posOfShineStart), currentAngle, 180F, false, connectingPaint)

    }

    /**
     * 绘制带动画渐变的禁用按键
     */
    private fun drawDisabledGradientCircleButton(canvas: Canvas, radius: Float) {
        // Reads the current entry, then moves the shared index. On a 180-entry ramp the index
        // turns down once it reaches 179 and up once it reaches 0, so each end is shown once and a
        // full cycle takes 358 frames, about six seconds at 60 fps.
        this.btnCurrentStartColor = this.gradientDisabledColors[this.currentGradientColorIndex]
        this.currentGradientColorIndex += when(this.gradientDirection){
            Direction.Shink -> -1
            Direction.Swell -> 1
        }
        if (this.currentGradientColorIndex >= this.gradientDisabledColors.size-1){
            this.gradientDirection = Direction.Shink
        }
        else if (this.currentGradientColorIndex <= 0){
            this.gradientDirection = Direction.Swell
        }
        // The gradient goes from the animated center color to dark gray at the edge. The circle's
        // radius equals the gradient radius, so the mirror tiling never shows.
        this.curPaint.shader = RadialGradient(width/2f, height/2f, radius, this.btnCurrentStartColor, this.disabledEndColor, TileMode.MIRROR)
        canvas.drawCircle((width/2).toFloat(), (height/2).toFloat(), radius, this.curPaint)
    }


    /**
     * 绘制带动画渐变的禁用外圈波纹
     */
    private fun drawDisabledOuterWave(canvas:Canvas, radius: Float) {
        // The ring has radius r + arcStep and a stroke 4% of r, and it restarts once arcStep
        // reaches 16% of r. After n frames arcStep is 0.3n + 0.005n(n-1), so with r = 200 the 32
        // px limit is hit on frame 56, and that frame already draws the ring back at the button
        // edge.
        val arcWidth = radius * 0.04f
        this.arcStep += this.deltaArcStep
        this.deltaArcStep += 0.01f
        arcAlpha -= 2
        if ((this.arcStep + arcWidth) >= (0.20f * radius)){
            this.arcStep = 0f
            this.deltaArcStep = 0.60f/2
            arcAlpha = 150
        }
        if (arcAlpha <= 0){
            arcAlpha = 0
        }
        val posOfShineStart = (width.toFloat()/2) - radius - this.arcStep
        arcPaint.strokeWidth = arcWidth
        // The ring fades with distance, not with time: transparent at the center, full color at
        // 75% of half the width, transparent again at 90%. In a square view r is 80% of half the
        // width, so the ring starts just past full color and has faded out by arcStep = 0.125r,
        // before it restarts at 0.16r.
        arcPaint.shader = RadialGradient(
            width / 2f,
            height / 2f,
            (width / 2f),
            intArrayOf(
                0,
                Color.rgb(
                    Color.red(this.disabledEndColor),
                    Color.green(this.disabledEndColor),
                    Color.blue(this.disabledEndColor)
                ),
                0
            ),
            floatArrayOf(0f, 0.75f, 0.9f),
            TileMode.MIRROR
        )
        canvas.drawArc(RectF(posOfShineStart,posOfShineStart, width - posOfShineStart, height - posOfShineStart), 0f, 360f, false, arcPaint)

    }

    /**
     * 绘制带动画渐变的异常按键
     */
    private fun drawErrorGradientCircleButton(canvas:Canvas, radius: Float) {
        // The same stepping as the disabled button, on the error ramp, with the error end color at
        // the edge.
        this.btnCurrentStartColor = this.gradientErrorColors[this.currentGradientColorIndex]
        this.currentGradientColorIndex += when(this.gradientDirection){
            Direction.Shink -> -1
            Direction.Swell -> 1
        }
        if (this.currentGradientColorIndex >= this.gradientErrorColors.size-1){
            this.gradientDirection = Direction.Shink
        }
        else if (this.currentGradientColorIndex <= 0){
            this.gradientDirection = Direction.Swell
        }
        this.curPaint.shader = RadialGradient(width/2f, height/2f, radius, this.btnCurrentStartColor, this.errorEndColor, TileMode.MIRROR)
        canvas.drawCircle((width/2).toFloat(), (height/2).toFloat(), radius, this.curPaint)
    }

    /**
     * 绘制带动画渐变的异常外圈波纹
     */
    private fun drawErrorOuterWave(canvas:Canvas, radius: Float) {
        // The same ring motion as the disabled wave, colored with the error end color; it shares
        // arcStep with the other waves.
        val arcWidth = radius * 0.04f
        this.arcStep += this.deltaArcStep
        this.deltaArcStep += 0.01f
        arcAlpha -= 2
        if ((this.arcStep + arcWidth) >= (0.20f * radius)){
            this.arcStep = 0f
            this.deltaArcStep = 0.60f/2
            arcAlpha = 150
        }
        if (arcAlpha <= 0){
            arcAlpha = 0
        }
        val posOfShineStart = (width.toFloat()/2) - radius - this.arcStep
        arcPaint.strokeWidth = arcWidth
        arcPaint.shader = RadialGradient(width / 2f,height / 2f,(width / 2f),intArrayOf(0,Color.rgb(Color.red(this.errorEndColor),Color.green(this.errorEndColor),Color.blue(this.errorEndColor)),0),floatArrayOf(0f, 0.75f, 0.9f),TileMode.MIRROR)
        canvas.drawArc(RectF(posOfShineStart,posOfShineStart, width - posOfShineStart, height - posOfShineStart), 0f, 360f, false, arcPaint)

    }


    /**
     * 绘制带动画渐变的按键
     */
    private fun drawGradientCircleButton(canvas:Canvas, radius:Float) {
        // The main-palette version of the stepping button, used for NotConnected, Connecting and
        // Stopping.
        this.btnCurrentStartColor = this.gradientColors[this.currentGradientColorIndex]
        this.currentGradientColorIndex += when(this.gradientDirection){
            Direction.Shink -> -1
            Direction.Swell -> 1
        }
        if (this.currentGradientColorIndex >= this.gradientColors.size-1){
            this.gradientDirection = Direction.Shink
        }
        else if (this.currentGradientColorIndex <= 0){
            this.gradientDirection = Direction.Swell
        }
        this.curPaint.shader = RadialGradient(width / 2.0f, height / 2.0f, radius, this.btnCurrentStartColor, this.btnEndColor, TileMode.MIRROR)
        canvas.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), radius, this.curPaint)
    }

    private fun drawOuterShine(canvas:Canvas, radius:Float){
        val shineStrokeWidth = radius * 0.1f
        shineRadiusStep += when(shineDirection){
            Direction.Shink -> -1 * radius * 0.003F
            Direction.Swell -> radius * 0.003F
        }
        if ((shineStrokeWidth+shineRadiusStep) >= radius * 0.20f){
            shineDirection = Direction.Shink
        }
        else if ((shineStrokeWidth+shineRadiusStep) <= 0.05f){
            shineDirection = Direction.Swell
        }
        var shineRadius = (shineStrokeWidth + this.shineRadiusStep)
        shinePaint.strokeWidth = (shineRadius);
        this.shinePaint.shader = RadialGradient(width/2f, height/2f, radius + shineRadius, intArrayOf(0, this.btnEndColor, Color.argb(10, Color.red(this.btnEndColor), Color.green(this.btnEndColor), Color.blue(this.btnEndColor))), floatArrayOf(0f, 0.8f, 1f), TileMode.MIRROR)
        canvas.drawCircle((width/2).toFloat(), (height/2).toFloat(), radius + shineRadius/2f, shinePaint)
    }

    /**
     * 绘制带动画渐变的外圈波纹
     */
    private fun drawOuterWave(canvas: Canvas, radius: Float) {
        // The main-palette wave, drawn only in NotConnected.
        val arcWidth = radius * 0.04f
        this.arcStep += this.deltaArcStep
        this.deltaArcStep += 0.01f
        this.arcAlpha -= 2
        if ((this.arcStep + arcWidth) >= (0.20f * radius)){
            this.arcStep = 0f
            this.deltaArcStep = 0.60f/2
            arcAlpha = 150
        }
        if (arcAlpha <= 0){
            arcAlpha = 0
        }
        val posOfShineStart = (width.toFloat()/2) - radius - this.arcStep
        arcPaint.strokeWidth = (arcWidth)
        arcPaint.shader = RadialGradient(
            width / 2.0f,
            height / 2.0f,
            (width / 2.0f),
            intArrayOf(
                0,
                Color.rgb(
                    Color.red(this.btnEndColor),
                    Color.green(this.btnEndColor),
                    Color.blue(this.btnEndColor)
                ),
                0
            ),
            floatArrayOf(0f, 0.75f, 0.9f),
            TileMode.MIRROR
        )
        canvas.drawArc(RectF(posOfShineStart,posOfShineStart, width - posOfShineStart, height - posOfShineStart), 0f, 360f, false, arcPaint)
    }

    /**
     * Only a running animator is cancelled and cleared; one that exists but is not running keeps
     * its reference until startAnimate replaces it.
     */
    private fun stopAnimate(){
        if (connectBtnAnimator != null && connectBtnAnimator!!.isRunning){
            connectBtnAnimator!!.cancel()
            connectBtnAnimator = null
        }
    }
    @SuppressLint("ResourceType")
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Touch down plays the shrink animator on this view and touch up plays the swell one. Both
        // resources must inflate to an AnimatorSet, or the cast throws.
        if (event != null){
            if (event.action == MotionEvent.ACTION_DOWN){
                val animatorSet = AnimatorInflater.loadAnimator(this.context, R.anim.shink_size)
                val set = animatorSet as AnimatorSet
                set.setTarget(this)
                set.start()
            }
            else if (event.action == MotionEvent.ACTION_UP){
                val animatorSet = AnimatorInflater.loadAnimator(this.context, R.anim.swell_size)
                val set = animatorSet as AnimatorSet
                set.setTarget(this)
                set.start()
            }
        }
        // Returning true whatever super returns makes the view claim the gesture, so it keeps
        // getting later events, including the up that restores its size.
        super.dispatchTouchEvent(event)
        return true
    }

    val isStatusDisabled:Boolean
        get() = this.status == Status.Disabled

    val isStatusNotConnect:Boolean
        get() = this.status == Status.NotConnected

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // The button radius is 80% of half the height. For a view 500 px tall that is 200 px,
        // which leaves room for the waves and the arc, reaching out to about 236 px.
        val radius = (height * 0.5f) * 0.8F
        // Nothing is drawn for a null canvas. Each branch draws the button body first and then the
        // ring or arc over it, and each helper moves its own counters, so every onDraw call is one
        // animation step.
        canvas?.apply {
            when(status){
                Status.Connected -> {
                    drawErrorGradientCircleButton(this, radius)
                    drawErrorOuterWave(this, radius)
                    drawBtnText(this, "STOP")
                }
                Status.Connecting -> {
                    drawGradientCircleButton(this, radius)
                    drawConnectingCircle(this, radius)
                    drawBtnText(this, "Connecting")
                }
                Status.Stopping -> {
                    drawGradientCircleButton(this, radius)
                    drawConnectingCircle(this, radius)
                    drawBtnText(this, "Stoping")
                }
                Status.Error ->{
                    drawErrorGradientCircleButton(this, radius)
                    drawErrorOuterWave(this, radius)
                    drawBtnText(this, "RETRY")
                }
                Status.NotConnected -> {
                    drawGradientCircleButton(this, radius)
                    drawOuterWave(this, radius)
                    drawBtnText(this, "START")
                }
                Status.Disabled -> {
                    drawDisabledGradientCircleButton(this, radius)
                    drawDisabledOuterWave(this, radius)
                    drawBtnText(this, "Loading")
                }
            }
        }
    }



    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {

        super.onSizeChanged(w, h, oldw, oldh)
    }

    // Attaching again calls onVisibilityChanged, which starts the tick again.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimate()
    }

    /**
     * Runs when this view or one of its ancestors changes visibility. Any state other than VISIBLE
     * stops the redraw loop, and VISIBLE starts it again.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        if (visibility != View.VISIBLE){
            stopAnimate()
        }else{
            startAnimate()
        }
    }


    fun setStatusConnected() {
        this.status = Status.Connected
    }

    /**
     * Resetting the spin speed makes each connecting phase start slow and speed up again.
     * currentAngle is kept, so the arc goes on from where it last was.
     */
    fun setStatusConnecting() {
        this.angleSpeed = 1f
        this.status = Status.Connecting
    }

    fun setStatusDisabled() {
        this.status = Status.Disabled
    }

    fun setStatusError() {
        this.status = Status.Error
    }

    fun setStatusNotConnect() {
        this.status = Status.NotConnected
    }

    fun setStatusStopping() {
        this.angleSpeed = 1f
        this.status = Status.Stopping
    }



    public fun startAnimate() {
        // Cancels a running animator first, so a second running one is not left behind.
        stopAnimate()
        connectBtnAnimator = ValueAnimator.ofInt(0, 100)
        // 1000 / 60 gives 16 ms by integer division. The listener ignores the animated value and
        // only calls invalidate, once per animation frame, so the counters move once per drawn
        // frame and the pace follows the display rate.
        connectBtnAnimator!!.duration = 1000 / frameInOneSecond.toLong()
        connectBtnAnimator!!.repeatCount = ValueAnimator.INFINITE
        connectBtnAnimator!!.interpolator = LinearInterpolator()
        connectBtnAnimator!!.addUpdateListener(object:ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(animator: ValueAnimator) {
                invalidate()
            }
        })
        connectBtnAnimator!!.start()
    }


}
