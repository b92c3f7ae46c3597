/*
 * Blends the input with two extra textures read from resources in one shader pass, scaled by a
 * float intensity uniform. initUniformLocations finds a sampler for each extra texture, initialize
 * queues a task that loads both textures, and on each draw bindTextures puts every loaded texture
 * on its own unit. deleteTextures frees the textures and marks both slots unloaded.
 */
package photo.filter;

import android.content.Context;
import android.opengl.GLES20;

import app.component.ComponentHelper;
import app.resources.ResourceIdsSecondary;
import photo.filter.base.Filter;

import java.util.Arrays;

/**
 * 描述：纹理滤镜包含4种，前缀分别为Single、Dual、Triple、Quint
 */
public class DualTextureFilter extends Filter {
    /**
     * 附加纹理的id，-1表示未加载
     */
    private int[] textureIds = new int[]{-1, -1};
    /**
     * Locations of the samplers inputImageTexture2 and inputImageTexture3, index-aligned with
     * textureIds.
     */
    private int[] uniformLocations = new int[]{-1, -1};
    /**
     * Kept so the queued loading task can read the texture resources after construction.
     */
    private Context context;

    public DualTextureFilter(final Context context, final int intensity) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ComponentHelper.loadFragmentShader(context, ResourceIdsSecondary.secondaryU1));
        this.context = context;
        this.intensity = intensity;
    }

    @Override
    public String getFilterName() {
        return "Walden";
    }

    @Override
    public void deleteTextures() {
        /**
         * 删除父类增加的滤镜纹理
         */
        super.deleteTextures();
        /**
         * 删除新增的滤镜纹理
         */
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        // With both slots back at -1, bindTextures and unbindTextures skip the extra units until
        // the textures are loaded again.
        Arrays.fill(textureIds, -1);
    }

    @Override
    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            final int textureIndex = i + 3;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureIndex);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Leaves GL_TEXTURE0 active again after each extra unit is cleared.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            // Stops at the first unloaded slot, so nothing is bound before the queued loading task
            // has run.
            if (textureIds[i] == -1) {
                break;
            }
            // Slot i goes on texture unit i + 3 and its sampler is given that unit, e.g. slot 1
            // binds to GL_TEXTURE4 and inputImageTexture3 is set to 4.
            final int textureIndex = i + 3;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureIndex);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(uniformLocations[i], textureIndex);
        }
    }

    @Override
    public void initUniformLocations() {
        /**
         * 初始化父类定义的相关属性
         */
        super.initUniformLocations();
        /**
         * 初始化当前滤镜的私有参数
         */
        for (int i = 0; i < uniformLocations.length; i++) {
            uniformLocations[i] = GLES20.glGetUniformLocation(programId, "inputImageTexture" + (2 + i));
        }
    }

    @Override
    public void initialize() {
        /**
         * 使用默认强度，纹理在绘制时加载
         */
        setIntensity(defaultIntensity);
        // Loading is queued with runOnDraw instead of done here, so both texture ids stay -1 until
        // the queued task runs.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                textureIds[0] = ComponentHelper.loadTexture(context, ResourceIdsSecondary.secondaryLowerS2);
                textureIds[1] = ComponentHelper.loadTexture(context, ResourceIdsSecondary.secondaryLowerQ2);
            }
        });
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        setFloatUniform(intensityLocation, intensity / 100f);
    }
}
