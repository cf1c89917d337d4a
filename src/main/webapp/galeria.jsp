<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>Galeria</title></head>
<body>
	<h1>Galeria</h1>
	<s:iterator value="listaImagenes">
		<img src="<s:property />" width="200" />
	</s:iterator>
	<s:actionerror />
	<ul>
		<s:iterator value="listaUsuarios">
			<li><s:property /></li>
		</s:iterator>
	</ul>
	<a href="index.action">Volver</a>
</body>
</html>
